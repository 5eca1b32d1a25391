package models

/** The bundled build config (res/raw/terms_condition) that AppActivity checks against this build. */
class ConfigModel {
    var packageName: String? = null
    var appName: String? = null
}
