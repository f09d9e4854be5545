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
from http.server import ThreadingHTTPServer

from stub_http import StubHandler

schedule = {}


def time_of(value):
    """A time as given, or minutes from now (-10, +50) in ISO 8601 with the local offset."""
    try:
        minutes = int(value)
    except ValueError:
        return value
    return (datetime.now().astimezone() + timedelta(minutes=minutes)).replace(microsecond=0).isoformat()


class Handler(StubHandler):
    def route(self, path, body):
        if path == ["livestation", "schedule"] and self.command == "GET":
            return 200, schedule
        if path == ["livestation", "schedule"] and self.command == "POST" and isinstance(body, dict):
            schedule.clear()
            schedule.update(body)
            return 201, schedule
        return None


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
