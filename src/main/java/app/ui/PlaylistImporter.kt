/*
 * Turns an M3U playlist URL or its text into saved user records and a list of stream entries.
 * addPlaylist checks the URL with BackgroundTask off the main thread and pulls username and
 * password from its query segments. It then saves a MultiUserDao record or opens a screen,
 * depending on the import and profile flags. saveUserAndStartImport writes the chosen credentials
 * into AppPrefs and PlayerPrefs under fixed keys before opening ImportM3uActivity.
 * parseM3uPlaylist splits playlist text on #EXTINF, stores the header's EPG URL under "epg_url"
 * and builds one StreamDataModel per entry. It reports progress through ImportM3uActivity.
 */
@file:JvmName("PlaylistImporter")

package app.ui

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.util.Log
import android.util.Patterns
import app.callbacks.TypeSelectCallback
import prefs.AppPrefs
import prefs.PlayerPrefs
import app.data.MultiUserDao
import app.listeners.BackgroundTask
import com.velbevel.devplayer.activities.ImportM3uActivity
import com.velbevel.devplayer.activities.MultiUserActivity
import com.velbevel.devplayer.models.MultiUserDBModel
import com.velbevel.devplayer.models.StreamDataModel
import com.velbevel.firepremium.R
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.nio.charset.StandardCharsets
import java.util.Scanner
import com.velbevel.devplayer.activities.AppActivity

fun getFileName(url: String?): String {
    var result = ""
    try {
        if (url == null || url.length == 0) return ""
        result = url.substring(url.lastIndexOf("/") + 1)
        if (result.contentEquals(".")) {
            result.substring(0, result.indexOf("."))
        }
        return result
    } catch (ignored: Exception) {
    }
    return result
}

fun getServerUrl(url: String): String? {
    try {
        val list = url.split("&").toTypedArray()
        if (list.isNotEmpty()) {
            return list[0].substring(0, list[0].lastIndexOf("/") + 1)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Reached only after an exception, since split always returns at least one element.
    return ""
}

/**
 * Collects every WEB_URL match in order and takes the first (EPG) or the last (stream). Returns "" when nothing
 * matches or on any exception.
 */
fun extractUrls(isEpg: Boolean, input: String): String {
    var result = ""
    return try {
        val containedUrls: MutableList<String> = ArrayList()
        val pattern = Patterns.WEB_URL
        val urlMatcher = pattern.matcher(input)
        while (urlMatcher.find()) {
            val url = input.substring(urlMatcher.start(0), urlMatcher.end(0))
            Log.d("url", "URL extracted")
            containedUrls.add(url)
        }
        if (containedUrls.isNotEmpty()) {
            if (isEpg) {
                result = containedUrls.first()
            } else {
                result = containedUrls.last()
            }
        }
        result
    } catch (ex: Exception) {
        ex.printStackTrace()
        result
    }
}

/**
 * Records the user's id in AppPrefs and the credentials in PlayerPrefs, then opens
 * ImportM3uActivity. When P1 or P2 is null it stores "playlist". When P3 is null it stores the url
 * argument.
 */
fun saveUserAndStartImport(
    db: MultiUserDao,
    username: MultiUserDBModel,
    context: Activity,
    url: String
) {
    // The id is looked up from the DAO, so the record must already exist or match one. addPlaylist
    // inserts it before calling here.
    val userId = db.userIdFor(username)
    AppPrefs.editor?.putString("userId", userId)
    AppPrefs.editor?.apply()

    val u = if (username.getP1() != null) username.getP1() else "playlist"
    PlayerPrefs.editor?.putString("username", u)
    PlayerPrefs.editor?.apply()

    val p = if (username.getP2() != null) username.getP2() else "playlist"
    PlayerPrefs.editor?.putString("password", p)
    PlayerPrefs.editor?.apply()

    val purl = if (username.getP3() != null) username.getP3() else url
    PlayerPrefs.editor?.putString("url", purl)
    PlayerPrefs.editor?.apply()

    val intent = Intent(context, ImportM3uActivity::class.java)
    context.startActivity(intent)
}

/**
 * The file parameter is the playlist text itself, not a path, because Scanner(String) reads the
 * string. Entries are numbered in order, and an entry that throws is dropped without stopping the
 * rest.
 */
fun parseM3uPlaylist(file: String, callbacks: TypeSelectCallback): ArrayList<StreamDataModel>? {
    var playlist: ArrayList<StreamDataModel> = ArrayList()
    var response = ""
    try {
        // The \A delimiter makes next() return the whole text in one token. On empty input next()
        // throws and response stays "", so the split below gives [""], which is skipped, and the
        // result is an empty list.
        response = Scanner(file).useDelimiter("\\A").next()
    } catch (e: OutOfMemoryError) {
        ToastUtils.makeToast(AppActivity.appContext, "Out of memory ", 3000, 3).show()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    val split: Array<String> = response.split("#EXTINF").toTypedArray()
    var count = 0
    for (i in split.indices) {
        // count grows for the header chunk too, so in the example above A gets position 2 and B
        // gets position 3. The progress text uses the 0-based i, as in "Loading: 0/3".
        count++
        val index: String = "Loading: $i/${split.size}"
        (callbacks as ImportM3uActivity).showProgress(index)

        val playlistItemModel = StreamDataModel()
        try {
            // The header entry carries the EPG address
            if (split[i].contains("#EXTM3U")) {
                // The first URL in the header chunk is saved as the EPG address. Later URLs in the
                // header are ignored.
                val epgUrls: String = extractUrls(true, split[i])
                AppPrefs.editor?.putString("epg_url", epgUrls ?: "")
                AppPrefs.editor?.apply()
            }
            // The header chunk yields no stream entry, even when it also holds channel text.
            if (split[i].contains("#EXTM3U")) continue
            if (split[i] == "" || split[i] == "#") {
                continue
            }
            if (split[i].contains("tvg-logo") || split[i].contains("group-title") || split[i].contains(
                    "tvg-name"
                )
            ) {
                // Each attribute key is followed by its quoted value
                val parts = split[i].split("\"").toTypedArray()
                // Splitting on quotes puts each key before its value: ':-1 tvg-id="7"
                // tvg-name="News"' gives [":-1 tvg-id=", "7", " tvg-name=", "News", ...]. A key at
                // the very end with no value part sets the field to "".
                for (j in parts.indices) {
                    if (parts[j].contains("tvg-id") || parts[j].contains("tvg-ID")) {
                        if (j + 1 < parts.size) {
                            playlistItemModel.tvgId = parts[j + 1]
                        } else {
                            playlistItemModel.tvgId = ""
                        }
                    } else if (parts[j].contains("tvg-name")) {
                        if (j + 1 < parts.size) {
                            playlistItemModel.name = parts[j + 1]
                        } else {
                            playlistItemModel.name = ""
                        }
                    } else if (parts[j].contains("tvg-logo")) {
                        if (j + 1 < parts.size) {
                            playlistItemModel.streamIcon = parts[j + 1]
                        } else {
                            playlistItemModel.streamIcon = ""
                        }
                    } else if (parts[j].contains("group-title")) {
                        if (j + 1 < parts.size) {
                            val groupTitle = parts[j + 1]
                            playlistItemModel.groupTitle = groupTitle
                            if (groupTitle != "") {
                                // Base64.DEFAULT breaks lines and ends with a newline, so the
                                // newlines are removed to keep the encoded title on one line.
                                playlistItemModel.groupTitleEncoded =
                                    Base64.encodeToString(
                                        groupTitle.toByteArray(StandardCharsets.UTF_8), Base64.DEFAULT
                                    ).replace("\n", "")
                            }
                        } else {
                            playlistItemModel.groupTitle = ""
                        }
                    }
                }
            }

            var name = ""
            if (split[i].contains("tvg-logo") || split[i].contains("group-title") || split[i].contains(
                    "tvg-name"
                )
            ) {
                if (split[i].contains("http://")) {
                    try {
                        name = split[i].substring(
                            split[i]
                                .indexOf("\",") + 2, split[i]
                                .lastIndexOf("http://")
                        )
                        name = name.replace("\n", "")
                    } catch (ex: Exception) {
                        // Used when the substring bounds are invalid, for example when '",' comes
                        // after the last URL start. The name then runs up to the last newline
                        // instead.
                        name = split[i].substring(
                            split[i]
                                .indexOf("\",") + 2, split[i]
                                .lastIndexOf("\n")
                        )
                        name = name.replace("\n", "")
                    }
                } else if (split[i].contains("https://")) {
                    try {
                        name = split[i].substring(
                            split[i]
                                .indexOf("\",") + 2, split[i]
                                .lastIndexOf("https://")
                        )
                        name = name.replace("\n", "")
                    } catch (ex: Exception) {
                        name = split[i].substring(
                            split[i]
                                .indexOf("\",") + 2, split[i]
                                .lastIndexOf("\n")
                        )
                        name = name.replace("\n", "")
                    }
                }
            } else {
                // Without attributes, the name starts 5 characters after '",' and ends at the last
                // URL start. Any failure leaves the name empty rather than trying another bound.
                if (split[i].contains("http://")) {
                    try {
                        name = split[i].substring(
                            split[i]
                                .indexOf("\",") + 5, split[i]
                                .lastIndexOf("http://")
                        )
                        name = name.replace("\n", "")
                    } catch (ex: Exception) {
                        name = ""
                    }
                } else if (split[i].contains("https://")) {
                    try {
                        name = split[i].substring(
                            split[i]
                                .indexOf("\",") + 5, split[i]
                                .lastIndexOf("https://")
                        )
                        name = name.replace("\n", "")
                    } catch (ex: Exception) {
                        name = ""
                    }
                }
            }

            var url = extractUrls(false, split[i])
            playlistItemModel.position = count
            // When no name could be cut from the text, the tvg-name attribute is used, or "" if
            // that is absent too.
            if (name.isEmpty()) name = playlistItemModel.name ?: ""
            playlistItemModel.name = if (name.isEmpty()) name else name.replace("[^-+*.-$#@\u2026]*", "")
            playlistItemModel.url = url

            // The type comes only from path fragments in the stream URL. Movie fragments are
            // checked first, then series, then live. Any URL matching none of them is also treated
            // as "live".
            if (url.contains("/movie/") || url.contains("/vod/filme") || url.contains("/flim/") || url.contains(
                    "/flims/"
                ) || url.contains(
                    "/filme/"
                )
            ) {
                playlistItemModel.streamType = "movie"
            } else if (url.contains("/series/") || url.contains("/serie/")) {
                playlistItemModel.streamType = "series"
            } else if (url.contains("/live/") || url.contains("/aovivo/") || url.contains("/radio/")) {
                playlistItemModel.streamType = "live"
            } else {
                playlistItemModel.streamType = "live"
            }
            playlist.add(playlistItemModel)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    return playlist
}

/**
 * Checks the URL with BackgroundTask on the io scheduler and handles the result on the main
 * thread. A false result shows the invalid-URL toast. A true result builds a "xtream code m3u"
 * record whose P3 is the full URL.
 */
fun addPlaylist(
    activity: Activity,
    url: String,
    name: String,
    isProfile: Boolean,
    isImport: Boolean?
) {
    // onNext casts the emitted value to Boolean, so the task's callable must return a Boolean.
    val getMultiURL = BackgroundTask(url, 1)
    Observable.fromCallable<Any>(getMultiURL)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                TimeUtils.showLoader(activity)
            }

            override fun onNext(o: Any) {
                if (o as Boolean) {
                    val db = MultiUserDao(activity)
                    val multiUserDBModel = MultiUserDBModel()
                    multiUserDBModel.setP3(url)
                    multiUserDBModel.setType("xtream code m3u")

                    try {
                        val list = url.split("&").toTypedArray()
                        if (list.size >= 2) {
                            multiUserDBModel.setP1(list[0].substring(list[0].indexOf("=") + 1))
                            multiUserDBModel.setP2(list[1].substring(list[1].indexOf("=") + 1))
                            multiUserDBModel.setName(name)
                        } else {
                            multiUserDBModel.setP1("playlist")
                            multiUserDBModel.setP2("playlist")
                            multiUserDBModel.setName(name)
                        }
                    } catch (ignored: Exception) {
                        ignored.printStackTrace()
                        multiUserDBModel.setP1("playlist")
                        multiUserDBModel.setP2("playlist")
                        multiUserDBModel.setName(name)
                    }

                    // The import path resets accounts and restarts ImportM3uActivity in a new
                    // cleared task. It neither saves the record nor writes credentials to prefs.
                    if (isImport ?: false) {
                        AccountUtils.reset()
                        val intent = Intent(activity, ImportM3uActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        activity.startActivity(intent)
                    } else if (isProfile) {
                        // The profile path never inserts a duplicate: an existing record only
                        // shows a toast. A new record is inserted, then MultiUserActivity replaces
                        // the task and this activity finishes.
                        if (db.exists(multiUserDBModel)) {
                            ToastUtils.makeToast(AppActivity.appContext, activity.getString(R.string.profile_exist), 3000, 3).show()
                        } else {
                            db.insert(multiUserDBModel)
                            val intent = Intent(activity, MultiUserActivity::class.java)
                            intent.flags =
                                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            activity.startActivity(intent)
                            activity.finish()
                        }
                    } else {
                        // The default path inserts only when the record is missing. Either way it
                        // then stores the credentials and starts the import.
                        if (db.exists(multiUserDBModel)) {
                            saveUserAndStartImport(db, multiUserDBModel, activity, url)
                        } else {
                            db.insert(multiUserDBModel)
                            saveUserAndStartImport(db, multiUserDBModel, activity, url)
                        }
                    }
                } else {
                    ToastUtils.makeToast(AppActivity.appContext, activity.getString(R.string.url_not_valid), 3000, 3).show()
                }
            }

            // The loader shown in onSubscribe is hidden on both error and completion, so every
            // subscription ends with it hidden.
            override fun onError(e: Throwable) {
                e.printStackTrace()
                TimeUtils.hideLoader()
            }

            override fun onComplete() {
                TimeUtils.hideLoader()
            }
        })
}
