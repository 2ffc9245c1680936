#!/usr/bin/env bash
# Starts the app in its host, Robolectric, as Android would, and walks through it.
#   bash run-app.sh                                  the home screen
#   bash run-app.sh 'tap:New' 'pick:photo.png' 'wait:3000' 'back'
#   APP_LINK=ocrx://premiumplans bash run-app.sh     opened from a deep link
#   bash run-app.sh 'click:1' 'relaunch'             the first control of the list, then a second launch
# Steps: tap:TEXT (a text or content description), press:TEXT (a long press), click:N (the N-th
# control of the printed list), type:TEXT (into the focused field), back, pick:FILE (answers the
# image picker), wait:MS, until:TEXT (waits, at most 40 s, until a text or description shows),
# relaunch (MainActivity closed and opened again, the data kept). On a 411x891 dp screen; after
# each step it prints the screen, its clickable controls numbered, the last toast, the clipboard
# and the activities the app started (with the text or file they share), and saves the screen as
# target/screens/screen-N.png.
set -euo pipefail
cd "$(dirname "$0")"
steps=""
for step in "$@"; do steps="$steps$step;;"; done
mvn -B -q test -Dtest=AppRunner -Dsurefire.failIfNoSpecifiedTests=false \
  -Dapp.steps="$steps" -Dapp.link="${APP_LINK:-}" -DtrimStackTrace=false 2>&1 | grep -v '^\[Robolectric\] WARN'
