"""What the stub servers share (Python standard library only): JSON bodies and replies, and every request
recorded (GET /requests lists them) and printed as it arrives."""
import json
from http.server import BaseHTTPRequestHandler
from urllib.parse import urlsplit

requests = []


class StubHandler(BaseHTTPRequestHandler):
    """A subclass answers in route(path segments, JSON body or None) with (code, value), or None for 404."""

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
        if path == ["requests"] and self.command == "GET":
            return self.reply(200, requests)
        requests.append({"method": self.command, "path": self.path, "body": body})
        print(self.command, self.path, json.dumps(body) if body is not None else "", flush=True)
        answer = self.route(path, body)
        self.reply(*answer) if answer else self.reply(404, {"error": "unknown " + self.command + " " + self.path})

    def route(self, path, body):
        return None

    def log_message(self, format, *args):
        pass
