#!/bin/bash
# Starts the app under Robolectric and makes one JS-side call:
#   ./start.sh [Module.method '[json args]']
#   ./start.sh chat '<question>' ['<message to send>' '<operator reply>']
# e.g. ./start.sh Hyperpay.stcpayPayment '["checkout-1","STC_PAY"]'
cd "$(dirname "$0")"
# A chat question is passed as typed (even empty); a JS-side call without arguments gets [].
args="${2-[]}"; [ "${1:-}" = chat ] && args="${2:-}"
exec mvn -q -B test -Dtest=run.StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false \
  -Dcall="${1:-}" -Dargs="$args" -Dsend="${3:-}" -Dreply="${4:-}" ${START_OPTS:-}
