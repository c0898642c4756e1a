#!/usr/bin/env bash
# Starts the database hosts that the reverse-engineer tests talk to, on localhost only:
#   MariaDB (reached through the MySQL connector, engine 1) and PostgreSQL (engine 3), from Debian's packages.
# Creates on each a test user and a test database (names below, overridable by the same env variables
# the tests read). Safe to run again: installs only what is missing, starts only what is down.
set -euo pipefail

DB_USER="${REV_DB_USER:-revtest}"
DB_PASSWORD="${REV_DB_PASSWORD:-revtest}"
DB_NAME="${REV_DB_NAME:-revtest}"

if ! command -v mariadbd >/dev/null 2>&1 || ! command -v pg_ctlcluster >/dev/null 2>&1; then
    apt-get update -q -o DPkg::Lock::Timeout=600
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q -o DPkg::Lock::Timeout=600 mariadb-server postgresql
fi

# --- MariaDB ---------------------------------------------------------------------------------------
if ! mariadb-admin ping >/dev/null 2>&1; then
    service mariadb start
fi
for i in $(seq 1 30); do mariadb-admin ping >/dev/null 2>&1 && break; sleep 1; done
mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`${DB_NAME}\`;
CREATE USER IF NOT EXISTS '${DB_USER}'@'localhost' IDENTIFIED BY '${DB_PASSWORD}';
CREATE USER IF NOT EXISTS '${DB_USER}'@'%' IDENTIFIED BY '${DB_PASSWORD}';
GRANT ALL PRIVILEGES ON \`${DB_NAME}\`.* TO '${DB_USER}'@'localhost';
GRANT ALL PRIVILEGES ON \`${DB_NAME}\`.* TO '${DB_USER}'@'%';
FLUSH PRIVILEGES;
SQL

# --- PostgreSQL ------------------------------------------------------------------------------------
PG_VERSION="$(pg_lsclusters -h | awk 'NR==1{print $1}')"
if [ -z "${PG_VERSION}" ]; then
    PG_VERSION="$(ls /usr/lib/postgresql | sort -n | tail -1)"
    pg_createcluster "${PG_VERSION}" main
fi
if ! pg_lsclusters -h | awk -v v="${PG_VERSION}" '$1==v && $2=="main"{print $4}' | grep -q online; then
    pg_ctlcluster "${PG_VERSION}" main start
fi
for i in $(seq 1 30); do su postgres -c "pg_isready -q -h localhost" && break; sleep 1; done
su postgres -c "psql -q -v ON_ERROR_STOP=1" <<SQL
DO \$\$ BEGIN
  IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = '${DB_USER}') THEN
    CREATE ROLE "${DB_USER}" LOGIN PASSWORD '${DB_PASSWORD}';
  ELSE
    ALTER ROLE "${DB_USER}" LOGIN PASSWORD '${DB_PASSWORD}';
  END IF;
END \$\$;
SELECT 'CREATE DATABASE "${DB_NAME}" OWNER "${DB_USER}"'
 WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = '${DB_NAME}')\gexec
SQL

echo "databases ready on localhost: MariaDB 3306, PostgreSQL 5432 (user ${DB_USER}, database ${DB_NAME})"
