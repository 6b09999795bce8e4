#!/bin/sh
# Starts the stub server (stubs/server/StubServer.java) in the background, standing in for every
# remote service the app calls; installs espeak-ng and lame first when they are missing (as root).
# Logs to target/stubs/server.log; target/stubs/jvm.flags holds the flags a client JVM needs
# (hosts file and trust store). Stop it with: kill "$(cat target/stubs/server.pid)"
set -e
cd "$(dirname "$0")/.."
mkdir -p target/stubs
if [ -f target/stubs/server.pid ] && kill -0 "$(cat target/stubs/server.pid)" 2>/dev/null; then
    echo "stub server already running: $(cat target/stubs/jvm.flags)"
    exit 0
fi
missing=""
for tool in espeak-ng lame; do
    command -v "$tool" >/dev/null 2>&1 || missing="$missing $tool"
done
if [ -n "$missing" ]; then
    apt-get update -q && apt-get install -y -q $missing
fi
rm -f target/stubs/jvm.flags
nohup java stubs/server/StubServer.java > target/stubs/server.log 2>&1 &
echo $! > target/stubs/server.pid
i=0
while [ ! -s target/stubs/jvm.flags ]; do
    i=$((i + 1))
    if [ $i -gt 120 ] || ! kill -0 "$(cat target/stubs/server.pid)" 2>/dev/null; then
        cat target/stubs/server.log
        echo "stub server did not start" >&2
        exit 1
    fi
    sleep 0.5
done
echo "stub server running: $(cat target/stubs/jvm.flags)"
