#!/usr/bin/env bash
# Starts the app in its host, Robolectric, as Android would, and walks through it.
#   bash run-app.sh                                  the home screen
#   bash run-app.sh 'tap:New' 'pick:photo.png' 'wait:3000' 'back'
#   APP_LINK=ocrx://premiumplans bash run-app.sh     opened from a deep link
# Steps: tap:TEXT (a text or content description), type:TEXT (into the focused field), back,
# pick:FILE (answers the image picker), wait:MS. The screen is printed after each step and saved
# as target/screens/screen-N.png.
set -euo pipefail
cd "$(dirname "$0")"
steps=""
for step in "$@"; do steps="$steps$step;;"; done
mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.steps="$steps" -Dapp.link="${APP_LINK:-}" -DtrimStackTrace=false 2>&1 | grep -v '^\[Robolectric\] WARN'
