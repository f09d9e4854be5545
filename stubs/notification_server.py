#!/usr/bin/env python3
"""Stub of the notification API (stands in for the real server here), Python standard library only.

Serves the messages it has been given and stores the push tokens registered:
  GET  /messages/<messageId>?deliveryId=D  the message given under that id (JSON), else 404
  POST /tokens/device   {"token": T}                      stores a device token
  POST /tokens/member   {"token": T, "pushEnabled": true} stores a member token
  POST /payments/completed {"body": B}                    stores a payment completion
For the operator:
  POST /messages  {"messageId": "M1", ...}   gives it a message (or start it with --message M1 title=Sale ...)
  GET  /tokens, GET /requests                 what it stores and every request it received
Each request is also printed as it arrives.

    python3 stubs/notification_server.py [--port 8091] [--message ID key=value ...]...
"""
import sys
from http.server import ThreadingHTTPServer

from stub_http import StubHandler

messages = {}
tokens = {"device": [], "member": []}
payments = []


class Handler(StubHandler):
    def route(self, path, body):
        if self.command == "GET" and len(path) == 2 and path[0] == "messages":
            message = messages.get(path[1])
            return (200, message) if message else (404, {"error": "no message " + path[1]})
        if self.command == "GET" and path == ["tokens"]:
            return 200, tokens
        if self.command == "POST" and path == ["messages"] and isinstance(body, dict) and body.get("messageId"):
            messages[body["messageId"]] = body
            return 201, body
        if self.command == "POST" and len(path) == 2 and path[0] == "tokens" and path[1] in tokens \
                and isinstance(body, dict) and body.get("token"):
            tokens[path[1]].append(body)
            return 201, body
        if self.command == "POST" and path == ["payments", "completed"] and isinstance(body, dict):
            payments.append(body)
            return 201, body
        return None


def main(args):
    port = 8091
    while args:
        option = args.pop(0)
        if option == "--port":
            port = int(args.pop(0))
        elif option == "--message":
            message = {"messageId": args.pop(0)}
            while args and not args[0].startswith("--"):
                key, _, value = args.pop(0).partition("=")
                message[key] = value
            messages[message["messageId"]] = message
        else:
            sys.exit("unknown option " + option)
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("notification API stub on http://localhost:%d/ with messages %s" % (port, sorted(messages)), flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main(sys.argv[1:])
