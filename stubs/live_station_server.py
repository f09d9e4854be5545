#!/usr/bin/env python3
"""Stub of the live-station API (stands in for the real server here), Python standard library only.

Serves the live-station schedule it has been given:
  GET  /livestation/schedule   the schedule (JSON); {} while it has none
For the operator:
  POST /livestation/schedule {"id": 7, "name": "...", "startTime": "...", "endTime": "...",
                              "bannerPages": ["L1", "L3", "L4"], "screenName": "..."}   gives it a schedule
  GET  /requests               every request it received
Times are ISO 8601 with offset (2026-12-16T20:00:00+09:00). Each request is also printed as it arrives.

    python3 stubs/live_station_server.py [--port 8092] [--id 7] [--name N] [--start T] [--end T]
                                         [--pages L1,L3,L4] [--screen-name S]
--start and --end take a time as above or minutes from now (-10, +50); a schedule needs both.
"""
import json
import sys
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

schedule = {}
requests = []


def time_of(value):
    """A time as given, or minutes from now (-10, +50) in ISO 8601 with the local offset."""
    try:
        minutes = int(value)
    except ValueError:
        return value
    return (datetime.now().astimezone() + timedelta(minutes=minutes)).replace(microsecond=0).isoformat()


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, value):
        data = json.dumps(value).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.handle_request(None)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.handle_request(json.loads(self.rfile.read(length) or b"null"))

    def handle_request(self, body):
        path = urlsplit(self.path).path.strip("/").split("/")
        if path != ["requests"]:
            requests.append({"method": self.command, "path": self.path, "body": body})
            print(self.command, self.path, json.dumps(body) if body is not None else "", flush=True)
        if path == ["livestation", "schedule"] and self.command == "GET":
            return self.reply(200, schedule)
        if path == ["livestation", "schedule"] and self.command == "POST" and isinstance(body, dict):
            schedule.clear()
            schedule.update(body)
            return self.reply(201, schedule)
        if path == ["requests"] and self.command == "GET":
            return self.reply(200, requests)
        self.reply(404, {"error": "unknown " + self.command + " " + self.path})

    def log_message(self, format, *args):
        pass


def main(args):
    port = 8092
    given = {}
    keys = {"--id": "id", "--name": "name", "--start": "startTime", "--end": "endTime",
            "--pages": "bannerPages", "--screen-name": "screenName"}
    while args:
        option = args.pop(0)
        if option == "--port":
            port = int(args.pop(0))
        elif option in keys and args:
            given[keys[option]] = args.pop(0)
        else:
            sys.exit("unknown option " + option)
    if "startTime" in given or "endTime" in given:
        schedule.update({"id": int(given.get("id", 1)), "name": given.get("name", "Live station"),
                         "startTime": time_of(given.get("startTime", "0")), "endTime": time_of(given.get("endTime", "60")),
                         "bannerPages": given.get("bannerPages", "L1,L3,L4").split(","),
                         "screenName": given.get("screenName", "live_station")})
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("live-station API stub on http://localhost:%d/ with schedule %s" % (port, json.dumps(schedule)), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main(sys.argv[1:])
