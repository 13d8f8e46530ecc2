#!/bin/bash
# Starts PostgreSQL and a local Parse Server on http://localhost:1337/parse, then loads the seed
# data (seed.js). Safe to run again: a running server is kept and the seed is upserted.
set -e
cd "$(dirname "$0")"

APP_ID=medsyncApp
MASTER_KEY=medsyncMasterKey
DB_URI=postgres://parse:parse@localhost:5432/parse
SERVER_URL=http://localhost:1337/parse

if ! command -v pg_ctlcluster >/dev/null 2>&1; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q postgresql
fi
[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund

service postgresql start
if [ -z "$(su postgres -c "psql -tAc \"select 1 from pg_roles where rolname='parse'\"")" ]; then
  su postgres -c "psql -c \"create role parse login password 'parse'\""
fi
if [ -z "$(su postgres -c "psql -tAc \"select 1 from pg_database where datname='parse'\"")" ]; then
  su postgres -c "createdb -O parse parse"
fi

if ! curl -sf "$SERVER_URL/health" >/dev/null; then
  nohup node_modules/.bin/parse-server --appId "$APP_ID" --masterKey "$MASTER_KEY" \
    --databaseURI "$DB_URI" --port 1337 --mountPath /parse --serverURL "$SERVER_URL" \
    --allowCustomObjectId > parse-server.log 2>&1 &
  for i in $(seq 1 60); do
    curl -sf "$SERVER_URL/health" >/dev/null && break
    sleep 1
  done
  curl -sf "$SERVER_URL/health" >/dev/null || { cat parse-server.log; exit 1; }
fi

APP_ID="$APP_ID" MASTER_KEY="$MASTER_KEY" SERVER_URL="$SERVER_URL" node seed.js
