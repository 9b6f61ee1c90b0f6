#!/usr/bin/env python3
"""Stand-in for the app's backend, which can't be had here: a small working replacement of the
JSON-over-HTTP API that the app calls, with its state in memory, seeded from data.json beside it.

Run: python3 stubs/backend.py PORT TRUSTSTORE
It listens on 127.0.0.1:PORT. The app reaches it as its HTTP and HTTPS proxy (-Dhttp.proxyHost=127.0.0.1
-Dhttp.proxyPort=PORT, and the same for https), so each request names the app's own URL; the endpoint
is the last part of its path. An HTTPS request comes through CONNECT and is answered over TLS with a
certificate for the wallet host that the stand-in makes at start; it saves that certificate in the
PKCS12 file TRUSTSTORE (password changeit) for -Djavax.net.ssl.trustStore. Every endpoint takes a POST with a JSON object and answers {"status", "message", "result"}.
Any GET under /images/ answers the one placeholder PNG beside this file.
"""
import json
import os
import ssl
import subprocess
import sys
import tempfile
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
with open(os.path.join(HERE, "placeholder.png"), "rb") as f:
    PLACEHOLDER = f.read()
LOCK = threading.Lock()


class Refused(Exception):
    pass


def stamp(seconds):
    return time.strftime("%Y-%m-%d %H:%M:%S", time.localtime(seconds))


def find(rows, key, value, what):
    for row in rows:
        if str(row[key]) == str(value):
            return row
    raise Refused("Unknown " + what)


def entries(user_id):
    return [entry for entry in DATA["wallet"] if entry["user_id"] == user_id]


def balance(user_id):
    mine = entries(user_id)
    return sum(e["earn_balance"] or 0 for e in mine) - sum(e["used_balance"] or 0 for e in mine)


def match_row(match):
    row = {key: value for key, value in match.items() if key != "starts_in_minutes"}
    row["match_time"] = stamp(time.time() + 60 * match["starts_in_minutes"])
    return row


def dated(rows, key):
    return [dict({k: v for k, v in row.items() if k != "hours_ago"},
                 **{key: str(int(time.time() - 3600 * row["hours_ago"]))}) for row in rows]


def login(body):
    for user in DATA["users"]:
        if user["mobile"] == body.get("mobile") and user["password"] == body.get("password"):
            fields = ("user_id", "first_name", "last_name", "mobile")
            return "Welcome " + user["first_name"], dict({k: user[k] for k in fields},
                                                       wallet_balance=str(balance(user["user_id"])))
    raise Refused("Wrong mobile number or password")


def match_details(body):
    match = find(DATA["matches"], "cr_id", body.get("id"), "match")
    return "Match details", {"cricket": [match_row(match)]}


def subscribe_plan(body):
    user = find(DATA["users"], "user_id", body.get("user_id"), "user")
    plan = find(DATA["plans"], "plan_id", body.get("plan_id"), "plan")
    price = int(plan["plan_price"])
    if balance(user["user_id"]) < price:
        raise Refused("You don't have sufficient coins for the " + plan["plan_name"] + " plan")
    DATA["wallet"].append({"wallet_id": str(1 + max(int(e["wallet_id"]) for e in DATA["wallet"])),
                           "user_id": user["user_id"], "earn_balance": None, "used_balance": price,
                           "add_for": "PLAN", "earn_date": None, "used_date": stamp(time.time())})
    return "Subscribed to the " + plan["plan_name"] + " plan", None


def wallet_history(body):
    user = find(DATA["users"], "user_id", body.get("user_id"), "user")
    return "Wallet history", entries(user["user_id"])


ENDPOINTS = {
    "login": login,
    "matchList": lambda body: ("Matches", [match_row(m) for m in DATA["matches"]]),
    "matchDetails": match_details,
    "newsList": lambda body: ("News", dated(DATA["news"], "time")),
    "winnerList": lambda body: ("Winners", dated(DATA["winners"], "iscreated")),
    "offerList": lambda body: ("Offers", DATA["offers"]),
    "terms": lambda body: ("Terms and conditions", {"terms": DATA["terms"]}),
    "planList": lambda body: ("Plans", DATA["plans"]),
    "subscribePlan": subscribe_plan,
    "getWalletHistory": wallet_history,
}


def make_tls(truststore):
    folder = tempfile.mkdtemp()
    key, cert = os.path.join(folder, "key.pem"), os.path.join(folder, "cert.pem")
    subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "2",
                    "-subj", "/CN=wallet-api.example", "-addext", "subjectAltName=DNS:wallet-api.example",
                    "-keyout", key, "-out", cert], check=True, capture_output=True)
    if os.path.exists(truststore):
        os.remove(truststore)
    subprocess.run(["keytool", "-importcert", "-noprompt", "-alias", "backend", "-file", cert,
                    "-keystore", truststore, "-storepass", "changeit"], check=True, capture_output=True)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    return context


class Handler(BaseHTTPRequestHandler):
    def send(self, code, kind, payload):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_CONNECT(self):
        self.send_response(200, "Connection established")
        self.end_headers()
        with self.server.tls.wrap_socket(self.connection, server_side=True) as tls:
            Handler(tls, self.client_address, self.server)
        self.close_connection = True

    def do_GET(self):
        if urlsplit(self.path).path.startswith("/images/"):
            self.send(200, "image/png", PLACEHOLDER)
        else:
            self.send(404, "text/plain", b"not found")

    def do_POST(self):
        name = urlsplit(self.path).path.rstrip("/").rsplit("/", 1)[-1]
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}")
            if name not in ENDPOINTS:
                raise Refused("Unknown endpoint " + name)
            with LOCK:
                message, result = ENDPOINTS[name](body)
            answer = {"status": True, "message": message, "result": result}
        except Refused as refused:
            answer = {"status": False, "message": str(refused)}
        except ValueError:
            answer = {"status": False, "message": "The request is not JSON"}
        self.send(200, "application/json; charset=utf-8", json.dumps(answer).encode("utf-8"))


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    server.tls = make_tls(sys.argv[2])
    print("backend stand-in on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()
