package utils;

import app.ui.AccountUtils;
import app.ui.ApiClient;
import app.ui.ApiService;
import com.velbevel.devplayer.models.AppUpdateDataModel;
import java.util.concurrent.Callable;
import prefs.PlayerPrefs;
import retrofit2.Call;

/**
 * The online version: the "version" of the app-update JSON (ApiService.getAppUpdate, fire.json)
 * on the server the user logged in to; "" when the answer has none.
 */
public final class VersionCheckCallable implements Callable<String> {
    public static final VersionCheckCallable INSTANCE = new VersionCheckCallable();

    @Override
    public String call() throws Exception {
        String url = PlayerPrefs.prefs != null ? PlayerPrefs.prefs.getString("url", "") : "";
        Call<AppUpdateDataModel> call = ApiClient.INSTANCE.buildRetrofit(AccountUtils.toBaseUrl(url))
                .create(ApiService.class).getAppUpdate();
        AppUpdateDataModel model = call == null ? null : call.execute().body();
        return model == null || model.getVersion() == null ? "" : model.getVersion();
    }
}
