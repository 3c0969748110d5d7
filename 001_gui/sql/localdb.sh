#!/bin/sh
# Starts (start) or stops (stop) a MariaDB server of its own for the program: its data folder
# $TALDAREX_DB_DIR (default /tmp/taldarex-db), loopback only, port $TALDAREX_DB_PORT (default
# 3307, as ini/Database.ini names), with schema.sql loaded (user taldarex, password taldarex).
set -e
dir=${TALDAREX_DB_DIR:-/tmp/taldarex-db}
port=${TALDAREX_DB_PORT:-3307}
case "$1" in
start)
  mkdir -p "$dir"
  [ -d "$dir/data/mysql" ] || mariadb-install-db --no-defaults --datadir="$dir/data" --user="$(id -un)" >/dev/null
  mariadbd --no-defaults --datadir="$dir/data" --port="$port" --bind-address=127.0.0.1 \
    --socket="$dir/sock" --pid-file="$dir/pid" --user="$(id -un)" > "$dir/log" 2>&1 &
  for i in $(seq 60); do
    mariadb-admin --no-defaults --socket="$dir/sock" -u root ping >/dev/null 2>&1 && break
    sleep 1
  done
  mariadb --no-defaults --socket="$dir/sock" -u root < "$(dirname "$0")/schema.sql"
  ;;
stop)
  mariadb-admin --no-defaults --socket="$dir/sock" -u root shutdown
  ;;
esac
