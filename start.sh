#!/bin/sh
# Starts the leaderboard stand-in (stubs/) on this machine, then the game in MicroEmulator
# on a 240x320 device, with the JAD built by `mvn package`.
# Without a display: xvfb-run -a ./start.sh
cd "$(dirname "$0")"
# The port the JAD points the game at (mvn package -Dleaderboard.port=N to change it).
PORT=$(sed -n 's#^midnURL: http://127.0.0.1:\([0-9]*\)/.*#\1#p' target/game.jad)
java stubs/LeaderboardStub.java "$PORT" &
STUB=$!
trap 'kill $STUB 2>/dev/null' EXIT INT TERM
java -cp target/microemulator.jar:target/game.jar org.microemu.app.Main \
  --device org/microemu/device/resizable/device.xml --resizableDevice 240 320 \
  --usesystemclassloader main.GameMIDlet --propertiesjad target/game.jad
