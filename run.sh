#!/usr/bin/env bash
# Builds the stand-in and xHub, puts the jar in server/plugins/ and starts the stand-in console there.
set -e
cd "$(dirname "$0")"
mvn -q -f stubs/pom.xml install
mvn -q package -DskipTests
mkdir -p server/plugins
cp target/xHub-1.0.jar server/plugins/
cd server
exec java -jar ../stubs/target/paper-standin-1.0.jar
