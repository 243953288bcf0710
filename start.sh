#!/usr/bin/env bash
# Builds the bundles and launches them in Equinox, headless; settings are given as -Dname=value.
set -e
cd "$(dirname "$0")"
mvn -B -q package -DskipTests
exec java "$@" -jar example/target/plugins/org.eclipse.osgi.jar -clean \
  -configuration example/target/configuration -data example/target/workspace
