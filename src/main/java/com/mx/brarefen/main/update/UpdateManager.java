/*
 * Checks for a newer app version off the main thread and reports the outcome in a tip dialog. A
 * worker thread calls UpdateChecker.fetchUpdate and treats any exception as a null result. It then
 * hands that result to the activity's UI thread, which compares the fetched version code with the
 * installed package's versionCode. A newer code always gets a tip with the version name and update
 * log. The failure and up-to-date tips appear only when userAsked is true.
 */
package com.mx.brarefen.main.update;

import android.app.Activity;

import com.mx.brarefen.R;
import com.mx.brarefen.main.MXApplication;
import com.mx.brarefen.main.update.datas.Update;
import com.mx.brarefen.main.update.service.UpdateChecker;
import com.mx.brarefen.view.DialogHelper;

/**
 * 检查更新：后台获取版本信息，与安装的版本比较后提示用户
 */
public class UpdateManager
{
	/**
	 * Created eagerly and shared; the manager keeps no state of its own.
	 */
	private static UpdateManager instance = new UpdateManager();

	public static UpdateManager getInstance()
	{
		return instance;
	}

	/**
	 * userAsked 为 true 时，没有新版本或获取失败也提示
	 */
	public void checkUpdate(final Activity activity, final boolean userAsked)
	{
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Update fetched = null;
				try
				{
					fetched = UpdateChecker.fetchUpdate(activity);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Copied into a final local because fetched is reassigned in the try, and the UI
				// runnable can only capture a final variable.
				final Update update = fetched;
				// Dialogs must be shown on the UI thread, so the whole decision runs there rather
				// than on the worker.
				activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						if (update == null)
						{
							if (userAsked)
								DialogHelper.getInstance().showTips(activity, activity.getString(R.string.mx_update_fail));
						}
						else if (Integer.parseInt(update.getVersionCode().trim()) > MXApplication.getInstance()
								.getPackageInfo().versionCode)
						{
							DialogHelper.getInstance().showTips(activity,
									activity.getString(R.string.mx_update_new, update.getVersionName(), update.getUpdateLog()));
						}
						else if (userAsked)
						{
							DialogHelper.getInstance().showTips(activity, activity.getString(R.string.mx_update_none));
						}
					}
				});
			}
		}).start();
	}
}
