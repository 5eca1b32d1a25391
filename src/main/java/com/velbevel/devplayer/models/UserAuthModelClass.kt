package com.velbevel.devplayer.models

/** The panel's answer to player_api.php with username and password; no caller reads a field yet. */
class UserAuthModelClass
