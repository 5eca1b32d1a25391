package com.velbevel.devplayer.firebase.models

/** The answer of the clients/ endpoint; no caller reads a field yet. */
class User
