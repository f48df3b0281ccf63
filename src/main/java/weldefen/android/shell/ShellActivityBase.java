/*
 * Starts a game whose code and assets come as a zip in the app's assets and as downloadable
 * patches, then hands control to a game class loaded at runtime. onCreate works out the work
 * directory on external storage. Off the UI thread, start checks storage and network, sets up
 * analytics, session and payment, extracts the bundled zip once per app version, and triggers a
 * platform pre-login. The login listener then chooses an APK update hook, a patch download and
 * install cycle, or a direct postLogin. postLogin copies the native library and jar into the app's
 * data directory and loads the game class through DexClassLoader. From then on, lifecycle
 * callbacks are forwarded to the game instance by reflection, and the public Bundle-taking methods
 * act as callbacks the game can invoke.
 */
package weldefen.android.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;

import dalvik.system.DexClassLoader;

import weldefen.android.api.WeldeFenContext;
import weldefen.android.download.DownloadProgressListener;
import weldefen.android.download.FileDownloader;
import weldefen.android.http.HttpConnection;
import weldefen.android.http.SharePostMethod;
import weldefen.android.platform.base.WeldeFenActiveCodeActivity;
import weldefen.android.platform.base.LoginEvent;
import weldefen.android.platform.base.Pay_Connection;
import weldefen.android.platform.base.Pay_Factory;
import weldefen.android.user.LoginInfo;
import weldefen.android.user.UserInfo;
import weldefen.android.user.UserService;
import weldefen.android.user.UserSession;
import weldefen.android.utils.AndroidUtils;
import weldefen.android.utils.CollectionUtils;
import weldefen.android.utils.FileUtils;
import weldefen.android.utils.JSONUtils;
import weldefen.android.utils.MD5;
import weldefen.android.utils.PreferenceUtils;
import weldefen.android.utils.RUtils;
import weldefen.android.utils.StringUtils;
import weldefen.android.version.ApkUpdateView;
import weldefen.android.version.GameVersionInfo;
import weldefen.android.version.VersionInfo;
import weldefen.android.view.ActivityBase;
import weldefen.android.view.billing.InvoiceActivity;
import weldefen.android.view.billing.PackageActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class ShellActivityBase extends Activity {

	public static final String TAG = "ShellActivity";

	/**
	 * Codes for mHandler messages. Senders use dispatchMessage, which runs handleMessage
	 * synchronously on the sending thread, so every case either shows a dialog or updates the
	 * loading views through runOnUiThread.
	 */
	protected static final int CLOSE = 0;
	protected static final int UNZIP_LOCAL_PROCESS = 1;
	protected static final int DOWNLOAD_PATCH = 2;
	protected static final int PROCESS = 3;
	protected static final int INSTALL_PATCH = 4;
	protected static final int INIT_SDK = 5;
	protected static final int SDCARD_TIP = 6;
	protected static final int NO_NET_TIP = 7;
	protected static final int NO_WIFI_TIP = 8;

	/**
	 * Set to true on every onResume and cleared just before the shell opens its store or
	 * activation-code activity. Nothing in this class reads it.
	 */
	public static boolean isGamePause = true;

	/**
	 * Created in initUmeng during start. onActivityResult reads its Sina SSO handler, so it stays
	 * null until start has run.
	 */
	private UMSocialService controller;

	/**
	 * Replaced for each patch in downloadGamePatch. Downloads run one after another, so it holds
	 * only the current one.
	 */
	private static FileDownloader gamePachLoader;

	private LinearLayout llLoadingContainer;

	private ImageView ivLoaing0;
	private TextView resLoadingTxt;
	private ImageView ivTips;

	/**
	 * Absolute path ending in "/", of the form <external storage>/<GameDir>/<Source>/. The game's
	 * own files live under workDir + GameCode.
	 */
	protected String workDir;

	/**
	 * Both fields stay null until LoadAPK loads the class, and invokeGame does nothing while
	 * mActivityClass is null. The class is stored before the instance is constructed.
	 */
	protected Class mActivityClass;
	protected Object mActivityInstance;

	/**
	 * Built on the UI thread in start. The login listener uses it to check the APK version, so
	 * preLogin must run after it exists.
	 */
	protected ApkUpdateView mApkUpdateView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// PreferenceUtils and RUtils are set up first because every later lookup of flags, layouts
		// and strings goes through them. RUtils gets the app's generated class name,
		// "<package>.R".
		PreferenceUtils.instance(this.getApplicationContext());
		RUtils.init(getApplication().getPackageName() + ".R");
		this.setContentView(RUtils.getLayoutId("main"));

		// Values that MetaData.init left empty get fallbacks: GameDir and GameActivityName depend
		// on Site.isTaoMee(), and GameJarName defaults to "dragonattack.jar".
		MetaData.init(this);
		MetaData.GameDir = !StringUtils.isEmpty(MetaData.GameDir) ? MetaData.GameDir
				: Site.isTaoMee() ? "taomee" : "weldefen";
		MetaData.GameJarName = !StringUtils.isEmpty(MetaData.GameJarName) ? MetaData.GameJarName
				: "dragonattack.jar";
		MetaData.GameActivityName = !StringUtils.isEmpty(MetaData.GameActivityName) ? MetaData.GameActivityName
				: Site.isTaoMee() ? "com.taomee.dzlz.GameActivity"
						: "com.weldefen.dragonattack.CaiZhuActivity";
		Log.e(TAG, MetaData.GameDir);
		// The external storage path is read here even if no card is mounted. start checks the
		// mount state before anything is written.
		workDir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + MetaData.GameDir + "/" + MetaData.Source + "/";
		Log.d(TAG, "workDir : " + workDir);
		// start runs on a new thread after a 500 ms pause, so onCreate returns and the layout
		// appears first. start posts its UI-dependent work back with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(500);
					start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Both checks run on the calling thread and stop the boot with a dialog. Retrying from the
	 * no-network dialog calls start again, this time from the UI thread.
	 */
	protected void start() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Message msg = new Message();
			msg.what = SDCARD_TIP;
			mHandler.dispatchMessage(msg);
			return;
		}

		if (!AndroidUtils.instance().isOpenNetwork(this)) {
			Message msg = new Message();
			msg.what = NO_NET_TIP;
			mHandler.dispatchMessage(msg);
			return;
		}

		// The order matters: the update view and Umeng come first, then session and context, then
		// Pay_Connection.Instance, which preLogin and onActivityResult both use.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mApkUpdateView = new ApkUpdateView(ShellActivityBase.this,
						RUtils.getLayoutId("hl_update"));
				// 初始化Umeng
				initUmeng();

				// 初始化数据连接层
				UserSession.instance().init(getApplicationContext());
				WeldeFenContext.instance().init(getApplicationContext());

				Pay_Connection.Instance = Pay_Factory
						.factory(ShellActivityBase.this);
				Pay_Connection.Instance.init();
				// loadZip returns false when the bundled zip has not been extracted for this
				// version name. Extraction then runs on a Timer thread after 100 ms so the UI
				// thread is not blocked, and preLogin runs only after it. If extraction already
				// happened, preLogin runs right away on the UI thread.
				if (!loadZip()) {

					TimerTask task = new TimerTask() {

						public void run() {
							try {
								initPlatform();

								preLogin();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					};

					new Timer().schedule(task, 100L);
				} else {
					preLogin();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// invokeGame does nothing until LoadAPK has set mActivityClass, so the first onStart and
		// onResume of a launch never reach the game.
		invokeGame("onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		isGamePause = true;
		MobclickAgent.onResume(this);
		invokeGame("onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		invokeGame("onPause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		invokeGame("onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		invokeGame("onDestroy");
	}

	/**
	 * Hook called from the login listener when a forced APK update is reported. The default does
	 * nothing, and the boot stops there because that branch never calls postLogin.
	 */
	protected void onUpdate() {

	}

	/**
	 * Called by logout after preferences are cleared. Each subclass decides how the shell starts
	 * over.
	 */
	public abstract void restart();

	/**
	 * Looks up a no-argument method with this exact name declared on the game class itself;
	 * getDeclaredMethod does not find inherited methods. It forces access and calls the method,
	 * and any failure, including a missing method, is only printed.
	 */
	private void invokeGame(String methodName) {
		if (mActivityClass != null) {
			try {
				Method method = mActivityClass.getDeclaredMethod(methodName,
						new Class[] {});
				method.setAccessible(true);
				method.invoke(mActivityInstance, new Object[] {});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Despite the name, nothing is loaded here. It reports whether the "<VerionName>.loaded" flag
	 * was stored, e.g. "1.2.loaded" for version name "1.2", which means initPlatform already
	 * finished for this app version.
	 */
	protected boolean loadZip() {
		return PreferenceUtils.instance().getBoolean(
				MetaData.VerionName + ".loaded", false);
	}

	/**
	 * The flag is written only if extraction and version reading return without throwing, so a
	 * failed extraction is tried again on the next launch. readGameVersion swallows its own
	 * errors, so a bad version file does not block the flag.
	 */
	protected void initPlatform() {
		try {
			Message msg = new Message();
			msg.what = UNZIP_LOCAL_PROCESS;
			mHandler.dispatchMessage(msg);
			// MetaData.GameApkName names an asset inside the app package, which is extracted
			// straight into workDir.
			readByZipInputStream(MetaData.GameApkName, workDir);
			readGameVersion();
			PreferenceUtils.instance().putBoolean(
					MetaData.VerionName + ".loaded", true);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取版本号
	 */
	private void readGameVersion() {
		Log.d(TAG, "read game version from version file");
		try {
			// Only the first line is used, trimmed and parsed as a float: "1.5" gives GameVersion
			// 1.5. A missing file or an unparsable number leaves both MetaData.GameVersion and the
			// stored preference unchanged.
			File file = new File(this.workDir + "/" + MetaData.GameCode
					+ "/res/version");
			BufferedReader reader = new BufferedReader(new FileReader(file));
			MetaData.GameVersion = Float.parseFloat(reader.readLine().trim());
			PreferenceUtils.instance().putFloat("gameVersion",
					MetaData.GameVersion);
			Log.d(TAG, "GameVersion: " + MetaData.GameVersion);
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUmeng() {
		// Sets up Umeng error reporting and online config, then gives a social service keyed
		// "ShellActivity" a Sina SSO handler, which onActivityResult later feeds results to.
		MobclickAgent.onError(ShellActivityBase.this);
		MobclickAgent.updateOnlineConfig(ShellActivityBase.this);
		controller = UMServiceFactory.getUMSocialService("ShellActivity",
				RequestType.SOCIAL);
		controller.getConfig().setSinaSsoHandler(new SinaSsoHandler());
	}

	private void preLogin() {
		// The listener is registered before Pay_Connection.Instance.preLogin is triggered at the
		// end of this method.
		LoginEvent.clear();
		LoginEvent.add(new LoginEvent.LoginListener() {

			@Override
			public void onSuccessed(final LoginInfo loginInfo) {
				// checkVersion runs in every case, including maintenance. After that, the
				// maintenance strategy ends the boot. A needed and forced APK update goes to
				// onUpdate. A non-empty patch list either asks the user first when not on Wi-Fi or
				// downloads on a Timer thread. Anything else starts the game through postLogin.
				mApkUpdateView.checkVersion(loginInfo.versionInfo);

				if (!VersionInfo.Strategy.MAINTENANCE.equals(loginInfo.versionInfo
						.getStrategy())) {
					if (loginInfo.versionInfo.isApkNeedUpdate()
							&& loginInfo.versionInfo.isApkForceUpdate()) {
						onUpdate();
					} else if (!CollectionUtils
							.isEmpty(loginInfo.gameVersionList)) {
						if (!AndroidUtils.instance().isWifiConnected(
								ShellActivityBase.this)) {
							Message msg = new Message();
							msg.what = NO_WIFI_TIP;
							msg.obj = loginInfo;
							mHandler.dispatchMessage(msg);
						} else {
							// updateGame rethrows on failure, so postLogin is skipped and the game
							// never starts on a partial patch set. The retry dialog has already
							// been shown from inside updateGame.
							TimerTask task = new TimerTask() {

								public void run() {
									try {
										updateGame(loginInfo);
										postLogin(loginInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							};

							new Timer().schedule(task, 100L);
						}
					} else {
						postLogin(loginInfo);
					}
				}
			}

			@Override
			public void onFailed(JSONObject props) {

			}
		});

		Pay_Connection.Instance.preLogin();
	}

	/**
	 * 更新游戏
	 */
	private void updateGame(LoginInfo loginInfo) throws Exception {
		// Works in three phases: download every patch, count their files, then unpack in list
		// order. Files are written with FileOutputStream, so later patches overwrite earlier ones,
		// and gameVersionList order is the install order.
		try {
			Message msg = new Message();
			msg.what = DOWNLOAD_PATCH;
			mHandler.dispatchMessage(msg);

			int idx = 0;
			int number = CollectionUtils.size(loginInfo.gameVersionList);
			for (GameVersionInfo verInfo : loginInfo.gameVersionList) {
				idx++;
				Log.d(TAG, "downloadGamePatch: " + verInfo.getFileName());
				// number and idx let each download report its share of one bar, so the second of
				// three patches moves the bar from 33% to 66%.
				downloadGamePatch(verInfo, this.workDir, number, idx);

			}

			Message msg1 = new Message();
			msg1.what = INSTALL_PATCH;
			mHandler.dispatchMessage(msg1);

			// getFileNumbers reads each entry count from the file name, e.g. "002_300.hl" gives
			// 300. With patches of 100 and 300 files, totalFiles is 400 and the second patch's
			// progress starts at 100/400 = 25%.
			int totalFiles = 0;
			for (GameVersionInfo verInfo : loginInfo.gameVersionList) {
				totalFiles += getFileNumbers(verInfo.getFileName());
			}

			int loadedFiles = 0;
			for (GameVersionInfo verInfo : loginInfo.gameVersionList) {
				Log.d(TAG, "unPackPatch: " + verInfo.getFileName());
				unPackPatch(verInfo.getFileName(), this.workDir,
						totalFiles, loadedFiles);
				// readGameVersion re-reads the version file the patch may have replaced. The
				// preference is then overwritten with the server's version, so after the loop
				// "gameVersion" holds the last patch's listed version while MetaData.GameVersion
				// holds what the file said.
				loadedFiles += getFileNumbers(verInfo.getFileName());
				readGameVersion();
				PreferenceUtils.instance().putFloat("gameVersion",
						verInfo.getVersion());

			}

			Message msg2 = new Message();
			msg2.what = CLOSE;
			mHandler.dispatchMessage(msg2);
		} catch (Exception e) {
			e.printStackTrace();
			// 补丁未装全: 不启动游戏, 提示重试
			Message msg = new Message();
			msg.what = NO_NET_TIP;
			mHandler.dispatchMessage(msg);
			throw e;
		}
	}

	/**
	 * 下载游戏补丁
	 */
	public void downloadGamePatch(GameVersionInfo version, String workDir,
			final int number, final int idx) throws IOException {

		// The download lands in workDir under the patch's file name, which unPackPatch later opens
		// as workDir + fileName.
		final String fileName = version.getFileName();
		try {
			gamePachLoader = new FileDownloader(getApplicationContext(),
					version.getZipUrl(), workDir, fileName, 1);
			Log.d(TAG, "WorkDir:" + workDir + "\tfileName:" + fileName);
			// Kept as a double so that size / length is a fraction, not an integer division.
			// Example: length 2,000,000, size 1,000,000, number 3 and idx 2 give 0.5 / 3 + 1 / 3 =
			// 0.5, sent as arg1 50.
			final double length = gamePachLoader.getFileSize();

			gamePachLoader.download(new DownloadProgressListener() {
				public void onDownloadSize(int size) {
					double progress = (size / length) / number;
					progress += ((double) (idx - 1) / number);
					Log.i(TAG, "post Progress " + progress + "%\tsize:"
							+ size);
					// 设置进度条的进度
					Message msg = new Message();
					msg.what = PROCESS;
					msg.arg1 = (int) (progress * 100);
					mHandler.dispatchMessage(msg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		// Reached only if download returns without throwing. Failures go back to updateGame, which
		// shows the retry dialog.
		ApkUpdateView.chmod("777", fileName);
	}

	public void postLogin(final LoginInfo loginInfo) {

		// The gold-package fetch runs on its own thread and nothing waits for it. Its errors are
		// only printed.
		new Thread(new Runnable() {
			public void run() {
				try {
					WeldeFenContext
							.instance()
							.getPayProxy()
							.getGoldPackage(
									loginInfo.userInfo.getScreenName(),
									loginInfo.userInfo.getAccessToken(), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

		final String packName = getApplicationContext().getPackageName();

		try {
			// Each copy happens once per app version name, tracked by "<VerionName>.copysofor" and
			// "<VerionName>.copydexfor". A flag is written only after its copy returns, so a copy
			// that throws is retried on the next launch. Patched files skip these flags because
			// unPackPatch copies both files every time.
			boolean copysofor = PreferenceUtils.instance().getBoolean(
					MetaData.VerionName + ".copysofor", false);
			Log.d(TAG, "copysofor: " + copysofor);
			if (!copysofor) {
				// The native library and jar are copied from external storage into the app's data
				// directory, where LoadAPK reads the jar and writes its optimized output.
				FileUtils.copyfile(
						new File(this.workDir + MetaData.GameCode
								+ "/libs/libgame.so"), new File("/data/data/"
								+ packName + "/libgame.so"), true);
				PreferenceUtils.instance().putBoolean(
						MetaData.VerionName + ".copysofor", true);
			}

			boolean copydexfor = PreferenceUtils.instance().getBoolean(
					MetaData.VerionName + ".copydexfor", false);
			Log.d(TAG, "copydexfor: " + copydexfor);
			if (!copydexfor) {
				FileUtils.copyfile(new File(this.workDir + MetaData.GameCode
						+ "/" + MetaData.GameJarName), new File("/data/data/"
						+ packName + "/" + MetaData.GameJarName), true);
				PreferenceUtils.instance().putBoolean(
						MetaData.VerionName + ".copydexfor", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Everything the game's onCreate receives comes from this bundle: user credentials, source
		// and hosts from MetaData, the game's directory under workDir, both versions, and the area
		// list as JSON text.
		final Bundle paramBundle = new Bundle();
		paramBundle.putString("screenName", loginInfo.userInfo.getScreenName());
		paramBundle.putString("nickName", loginInfo.userInfo.getNickName());
		paramBundle.putString("password", loginInfo.userInfo.getPassword());
		paramBundle
				.putString("accessToken", loginInfo.userInfo.getAccessToken());
		paramBundle.putBoolean("newUser", loginInfo.userInfo.isNewUser());
		paramBundle.putString("source", MetaData.Source);
		paramBundle.putString("gameHost", MetaData.GameHostName);
		paramBundle.putString("platHost", MetaData.PayHostName);
		paramBundle.putString("workDir", this.workDir + MetaData.GameCode
				+ "/");
		paramBundle.putString("gameVersion", String.valueOf(MetaData.GameVersion));
		paramBundle.putString("apkVerionName", String.valueOf(MetaData.VerionName));
		paramBundle.putString("gameAreas",
				JSONUtils.fromList(loginInfo.gameAreaList).toString());
		paramBundle.putBoolean("KEY_START_FROM_OTHER_ACTIVITY", true);

		// Posted to the UI thread so that the game's setActivity and onCreate are called there,
		// like real lifecycle callbacks.
		this.runOnUiThread(new Runnable() {
			public void run() {
				String dexpath = "/data/data/" + packName + "/"
						+ MetaData.GameJarName;
				String dexoutputpath = "/data/data/" + packName + "/";
				LoadAPK(paramBundle, dexpath, dexoutputpath);
			}
		});
	}

	public void LoadAPK(Bundle paramBundle, String dexpath,
			String dexoutputpath) {
		Log.d(TAG, "Load Apk from dexpath: " + dexpath + ", dexoutputpath: "
				+ dexoutputpath);

		// Parent is the system class loader, so classes the jar lacks are looked up there, not in
		// the loader holding this shell's classes. No native library path is given.
		ClassLoader systemClassLoader = ClassLoader.getSystemClassLoader();
		DexClassLoader dexClassLoader = new DexClassLoader(dexpath,
				dexoutputpath, null, systemClassLoader);

		try {
			Class gameClass = dexClassLoader.loadClass(MetaData.GameActivityName);
			// Setting the class first starts lifecycle forwarding as soon as it loads. The
			// instance must receive this activity through setActivity before its onCreate gets
			// paramBundle, so these steps must keep their order.
			this.mActivityClass = gameClass;
			Constructor constructor = gameClass.getConstructor(new Class[] {});
			Object instance = constructor.newInstance(new Object[] {});
			Log.d(TAG, "instance = " + instance);
			this.mActivityInstance = instance;

			Method setActivityMethod = gameClass.getDeclaredMethod(
					"setActivity", new Class[] { Activity.class });
			setActivityMethod.setAccessible(true);
			setActivityMethod.invoke(instance, new Object[] { this });

			Method onCreateMethod = gameClass.getDeclaredMethod("onCreate",
					new Class[] { Bundle.class });
			onCreateMethod.setAccessible(true);
			onCreateMethod.invoke(instance, new Object[] { paramBundle });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Takes the text after the last underscore and, through substringBefore, the part before
	 * ".hl": "001_1500.hl" gives 1500. Any name that fails to parse falls back to 1.
	 */
	private int getFileNumbers(String archive) {
		int i = 1;
		try {
			int idx = archive.lastIndexOf("_");
			String total = archive.substring(idx + 1);
			i = Integer.parseInt(StringUtils.substringBefore(total, ".hl"));
		} catch (Exception e) {

		}
		return i;
	}

	/**
	 * Extracts an asset zip into decompressDir and reports progress as entries are written. It
	 * then creates a .nomedia file in the game's res folder and closes the loading view. The CRC32
	 * of the asset bytes is only logged, never compared.
	 */
	public void readByZipInputStream(String archive, String decompressDir)
			throws FileNotFoundException, IOException {

		int files = 0;

		// archive:001_1500.hl 取1500
		int totalFiles = getFileNumbers(archive);

		InputStream input = getAssets().open(archive);
		CheckedInputStream checkedInput = new CheckedInputStream(input,
				new CRC32());
		ZipInputStream zipInput = new ZipInputStream(checkedInput);
		BufferedInputStream bufferedInput = new BufferedInputStream(zipInput);

		ZipEntry ze = null;
		while ((ze = zipInput.getNextEntry()) != null) {
			String entryName = ze.getName();
			// resolveEntry checks each entry's canonical path against the canonical target
			// directory. An entry outside it throws IOException, which ends the whole extraction
			// and leaves initPlatform's loaded flag unset.
			File entryFile = resolveEntry(decompressDir, decompressDir + "/"
					+ entryName);
			if (ze.isDirectory()) {
				if (!entryFile.exists()) {
					entryFile.mkdirs();
				}
				// Directory entries add to files but send no progress message, so the percentage
				// can pass 100 when the count in the name leaves them out. showProcess caps it.
				files++;
			} else {
				Log.d(TAG, "zip to :" + decompressDir + "/" + entryName);
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(entryFile));

				byte[] buffer = new byte[8192];
				// Reading through bufferedInput returns -1 at the end of the current entry, so
				// each loop copies exactly one entry.
				int readCount = bufferedInput.read(buffer);
				while (readCount != -1) {
					bos.write(buffer, 0, readCount);
					readCount = bufferedInput.read(buffer);
				}
				bos.close();

				files++;

				Message msg = new Message();
				msg.what = PROCESS;
				Log.d(TAG, "files: " + files + ", totalFile: " + totalFiles
						+ ", process=" + (files / totalFiles));
				// Converted to double before dividing, so 750 of 1500 files gives arg1 50.
				msg.arg1 = (int) (((double) files / totalFiles) * 100);
				mHandler.dispatchMessage(msg);
			}
		}
		bufferedInput.close();
		FileUtils.createNewFile(this.workDir + MetaData.GameCode + "/res",
				".nomedia");

		Message msg = new Message();
		msg.what = CLOSE;
		mHandler.dispatchMessage(msg);

		// This is the checksum of all bytes read from the asset and is only logged.
		Log.d(TAG, "Checksum: " + checkedInput.getChecksum().getValue());
	}

	/**
	 * Extracts like readByZipInputStream, but from a downloaded file in workDir, with progress
	 * continuing from loadedFiles so several patches share one bar; directories are not counted.
	 * Afterwards it copies the library and jar to the app's data directory after every patch,
	 * whatever the postLogin flags say.
	 */
	public void unPackPatch(String fileName, String workDir, int totalFiles,
			int loadedFiles) throws FileNotFoundException, Exception {
		int files = loadedFiles;

		File file = new File(workDir + fileName);
		InputStream input = new FileInputStream(file);
		CheckedInputStream checkedInput = new CheckedInputStream(input,
				new CRC32());
		ZipInputStream zipInput = new ZipInputStream(checkedInput);
		BufferedInputStream bufferedInput = new BufferedInputStream(zipInput);
		ZipEntry ze = null;
		while ((ze = zipInput.getNextEntry()) != null) {
			String entryName = ze.getName();
			// Entries resolve against workDir itself, so a patch can replace any file under it,
			// including the game's libs and jar.
			File entryFile = resolveEntry(workDir, workDir + entryName);
			if (ze.isDirectory()) {
				if (!entryFile.exists()) {
					entryFile.mkdirs();
				}
			} else {
				Log.d(TAG, "zip to :" + workDir + entryName);
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(entryFile));
				byte[] buffer = new byte[1024];
				int readCount = bufferedInput.read(buffer);
				while (readCount != -1) {
					bos.write(buffer, 0, readCount);
					readCount = bufferedInput.read(buffer);
				}
				bos.close();

				files++;

				Message msg = new Message();
				msg.what = PROCESS;
				Log.d(TAG, "files: " + files + ", totalFile: " + totalFiles
						+ ", process=" + (files / totalFiles));
				msg.arg1 = (int) (((double) files / totalFiles) * 100);
				mHandler.dispatchMessage(msg);
			}
		}
		bufferedInput.close();

		// Copy failures are printed and swallowed, so a patch zip without these files still counts
		// as installed.
		String packName = getApplicationContext().getPackageName();
		try {
			FileUtils.copyfile(new File(workDir + MetaData.GameCode
					+ "/libs/libgame.so"), new File("/data/data/" + packName
					+ "/libgame.so"), true);

			FileUtils.copyfile(
					new File(workDir + MetaData.GameCode + "/"
							+ MetaData.GameJarName), new File("/data/data/"
							+ packName + "/" + MetaData.GameJarName), true);

			FileUtils.createNewFile(workDir + MetaData.GameCode + "/res",
					".nomedia");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both paths are made canonical, which resolves ".." segments and symbolic links. The target
	 * must equal the base or start with the base plus a separator, so a sibling such as
	 * "/sd/game2" does not pass for base "/sd/game". The canonical target is returned for writing.
	 */
	private static File resolveEntry(String baseDir, String entryPath)
			throws IOException {
		File base = new File(baseDir).getCanonicalFile();
		File target = new File(entryPath).getCanonicalFile();
		if (!target.equals(base)
				&& !target.getPath().startsWith(
						base.getPath() + File.separator)) {
			throw new IOException("Zip entry outside target dir: "
					+ entryPath);
		}
		return target;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results go to the Sina SSO handler only for request code 64132. Every result, whatever
		// its code, is then passed to Pay_Connection.Instance.
		UMSsoHandler sinaSsoHandler = controller.getConfig()
				.getSinaSsoHandler();
		if (sinaSsoHandler != null
				&& requestCode == 64132) {
			sinaSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		Pay_Connection.Instance.onResult(requestCode, resultCode, data);
	}

	public void loginCallBack(Bundle bundle) {
		// areaId defaults to 1 when the bundle lacks it. Only areas above 1 start a fresh
		// gold-package fetch, run on a background thread with user info rebuilt by
		// buildCachedUserInfoForce.
		String roleName = bundle.getString("roleName");
		int roleId = bundle.getInt("roleId");
		int areaId = bundle.getInt("areaId", 1);
		UserService.instance().setAreaId(areaId);
		Log.d(TAG, "RoleName: " + roleName + ", RoleId: " + roleId
				+ ", AreaId: " + areaId);
		if (areaId > 1) {
			new Thread(new Runnable() {
				public void run() {
					try {
						UserInfo userInfo = UserSession.instance()
								.buildCachedUserInfoForce();
						WeldeFenContext.instance().getPayProxy()
								.getGoldPackage(userInfo.getScreenName(),
										userInfo.getAccessToken(), false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	public void openUserProfile(Bundle bundle) {
		// 用户中心
		ActivityBase.show(this, InvoiceActivity.class);
	}

	public void payCallBack(Bundle bundle) {
		Log.e(TAG, "payCallBack");
		new Thread(new Runnable() {
			public void run() {
				try {
					// Resets the cached package, then fetches it again with credentials from
					// buildCachedUserInfoForce. All of it runs on a new thread, and errors are
					// only printed.
					WeldeFenContext.instance().getPayProxy()
							.resetCachedGoldPackage();
					WeldeFenContext
							.instance()
							.getPayProxy()
							.getGoldPackage(
									UserSession.instance()
											.buildCachedUserInfoForce()
											.getScreenName(),
									UserSession.instance()
											.buildCachedUserInfoForce()
											.getAccessToken(), false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void openStore(Bundle bundle) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				// Cleared before the store opens. onResume sets it back to true when this activity
				// returns to the foreground.
				ShellActivityBase.isGamePause = false;
				final Intent intent = new Intent(ShellActivityBase.this,
						PackageActivity.class);
				startActivity(intent);
			}
		});
	}

	public void openBBS(Bundle bundle) {

	}

	public void openFeedBack(Bundle bundle) {
		// Opens the Umeng feedback screen on the calling thread, unlike openStore, which posts to
		// the UI thread.
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.startFeedbackActivity();
	}

	public void activeCD() {
		// Overload for callers with no bundle. It passes null, which activeCD never reads.
		this.activeCD(null);
	}

	public void activeCD(Bundle bundle) {
		this.runOnUiThread(new Runnable() {
			public void run() {
				ShellActivityBase.isGamePause = false;
				final Intent intent = new Intent(ShellActivityBase.this,
						WeldeFenActiveCodeActivity.class);
				startActivity(intent);
			}
		});
	}

	public void logout(Bundle bundle) {
		// Clears UserService's stored preferences first, then hands over to the subclass's
		// restart.
		UserService.instance().cleanPreference();
		restart();
	}

	/**
	 * 退出游戏
	 */
	public void onExit(Bundle bundle) {
		// Confirming kills the process and exits the VM. Cancelling only closes the dialog.
		this.runOnUiThread(new Runnable() {
			public void run() {
				String title = ShellActivityBase.this.getResources().getString(
						RUtils.getStringId("hl_tip_title"));

				String message = ShellActivityBase.this.getResources()
						.getString(RUtils.getStringId("hl_quit_question"));

				String positiveButtonTip = ShellActivityBase.this
						.getResources().getString(
								RUtils.getStringId("hl_confirm"));
				String negativeButtonTip = ShellActivityBase.this
						.getResources()
						.getString(RUtils.getStringId("hl_cancle"));

				final AlertDialog mExitDialog = new AlertDialog.Builder(
						ShellActivityBase.this).setTitle(title)
						.setMessage(message)
						.setPositiveButton(positiveButtonTip,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										android.os.Process.killProcess(android.os.Process.myPid());
										System.exit(0);
									}
								})
						.setNegativeButton(negativeButtonTip,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				mExitDialog.show();
			}
		});
	}

	/**
	 * 网页分享
	 * 
	 * @param bundle
	 */
	public void share(Bundle bundle) {

		// type picks one of six string resources, and any other value leaves the text empty. The
		// resource prefix changes from "hl_" when MetaData.Source matches
		// Site.MOBILE_ANDROID_360's name, ignoring case; with the default prefix, type 3 reads
		// "hl_share_score".
		final String path = bundle.getString("picPath");
		int type = bundle.getInt("type");
		String prefix = "hl_";
		if (Site.MOBILE_ANDROID_360.getName().equalsIgnoreCase(
				MetaData.Source)) {
			prefix = "hl_qihoo_";
		}
		String shareContent = "";
		switch (type) {
		case 0:
			shareContent = getResources().getString(
					RUtils.getStringId(prefix + "share_tujian"));
			break;

		case 1:
			shareContent = getResources().getString(
					RUtils.getStringId(prefix + "share_petbox"));
			break;

		case 2:
			shareContent = getResources().getString(
					RUtils.getStringId(prefix + "share_choujiang"));
			break;

		case 3:
			shareContent = getResources().getString(
					RUtils.getStringId(prefix + "share_score"));
			break;

		case 4:
			shareContent = getResources().getString(
					RUtils.getStringId(prefix + "share_team"));
			break;

		case 5:
			shareContent = getResources().getString(
					RUtils.getStringId(prefix + "share_petinfo"));
			break;
		}
		final String s = shareContent;

		// A missing or unreadable picture still leads to a share: the text goes out with no image,
		// and the share report is still sent.
		Bitmap bmp = BitmapFactory.decodeFile(path);

		if (bmp == null) {
			Log.d("Share", "Faild to read file: " + path);
			this.runOnUiThread(new Runnable() {
				public void run() {
					UMServiceFactory.shareTo(ShellActivityBase.this, s, null);
					sendShare();
				}
			});

			return;
		}

		// The bitmap is encoded to lossless PNG bytes and recycled here, so the posted runnable
		// uses only the byte array.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
		final byte[] picture = stream.toByteArray();
		if (bmp != null && !bmp.isRecycled()) {
			bmp.recycle();
		}
		this.runOnUiThread(new Runnable() {
			public void run() {

				// sendShare runs right after shareTo returns, on the UI thread.
				UMServiceFactory.shareTo(ShellActivityBase.this, s, picture);

				sendShare();
			}
		});
	}

	protected void sendShare() {
		// Reports the share to the pay host in one synchronous HTTP call carrying credentials,
		// area and a signed timestamp. Errors are logged under the "Pay_Connection" tag and never
		// rethrown.
		final String url = "http://" + MetaData.PayHostName + ":"
				+ MetaData.PayPort + "/share?gameCode=" + MetaData.GameCode;

		SharePostMethod post = new SharePostMethod(url);

		NameValuePair usernameNV = new BasicNameValuePair("screenName",
				UserSession.instance().buildCachedUserInfoForce()
						.getScreenName());
		NameValuePair passwdNV = new BasicNameValuePair("passwd",
				UserSession.instance().buildCachedUserInfoForce().getPassword());
		NameValuePair accessTokenNV = new BasicNameValuePair("accessToken",
				UserSession.instance().buildCachedUserInfoForce()
						.getAccessToken());
		NameValuePair areaIdNV = new BasicNameValuePair("area",
				String.valueOf(UserService.instance().getAreaId()));

		String time = String.valueOf(System.currentTimeMillis());
		NameValuePair timeNV = new BasicNameValuePair("time", time);
		// sign is the MD5 of accessToken + "_greategame_" + GameCode + "_" + time, using the same
		// millisecond string sent as "time". Example: token "t", game "g" and time "1000" hash
		// "t_greategame_g_1000".
		String sign = MD5.encode(UserSession.instance()
				.buildCachedUserInfoForce().getAccessToken()
				+ "_greategame_"
				+ MetaData.GameCode
				+ "_" + time);
		NameValuePair singNV = new BasicNameValuePair("sign", sign);

		post.setRequestBody(new NameValuePair[] { usernameNV, passwdNV,
				accessTokenNV, areaIdNV, singNV, timeNV });
		try {
			HttpConnection.syncConnect(post.getUrl(),
					post.getRequestParamList());
		} catch (Exception e) {
			Log.e("Pay_Connection", e.getMessage(), e);
		}
	}

	/**
	 * 没有sd卡提示
	 */
	private void showNoSdcardTip() {
		// The only button quits, and the dialog cannot be cancelled, because the shell cannot go
		// on without mounted storage.
		this.runOnUiThread(new Runnable() {
			public void run() {

				String title = ShellActivityBase.this.getResources().getString(
						RUtils.getStringId("app_name"));

				String message = ShellActivityBase.this.getResources()
						.getString(RUtils.getStringId("hl_sdcard_not_exists"));

				String positiveButtonTip = ShellActivityBase.this
						.getResources().getString(
								RUtils.getStringId("hl_quit_game"));

				AlertDialog apkUpdateDialog = new AlertDialog.Builder(
						ShellActivityBase.this)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(positiveButtonTip,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										android.os.Process.killProcess(android.os.Process.myPid());
										// 退出游戏
										System.exit(0);
									}
								}).create();

				apkUpdateDialog.setCancelable(false);
				apkUpdateDialog.show();
			}
		});
	}

	/**
	 * 没有网络提示
	 */
	private void showNoNetTip() {
		// Retry calls start again from the UI thread, repeating the storage and network checks,
		// and quit kills the process. The back key cannot dismiss the dialog.
		this.runOnUiThread(new Runnable() {
			public void run() {
				String title = ShellActivityBase.this.getResources().getString(
						RUtils.getStringId("app_name"));
				String message = ShellActivityBase.this.getResources()
						.getString(RUtils.getStringId("hl_check_network"));

				String positiveButtonTip = ShellActivityBase.this
						.getResources().getString(
								RUtils.getStringId("hl_retry"));
				String negativeButtonTip = ShellActivityBase.this
						.getResources().getString(RUtils.getStringId("hl_quit"));

				AlertDialog tipDialog = new AlertDialog.Builder(
						ShellActivityBase.this)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(positiveButtonTip,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										start();
									}
								})
						.setNegativeButton(negativeButtonTip,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										android.os.Process.killProcess(android.os.Process.myPid());
										// 退出游戏
										System.exit(0);
									}
								}).create();
				tipDialog.setCancelable(false);
				tipDialog.show();
			}
		});
	}

	/**
	 * 无wifi升级提示
	 * 
	 * @param loginInfo
	 */
	private void showNoWifiTip(final LoginInfo loginInfo) {
		// Shown when patches are waiting and the device is not on Wi-Fi. Continuing runs
		// updateGame and then postLogin on a Timer thread, just like the Wi-Fi path. Quitting ends
		// the process.
		this.runOnUiThread(new Runnable() {
			public void run() {
				String title = ShellActivityBase.this.getResources().getString(
						RUtils.getStringId("hl_update_title"));
				String message = ShellActivityBase.this.getResources()
						.getString(RUtils.getStringId("hl_update_no_wifi"));

				String positiveButtonTip = ShellActivityBase.this
						.getResources().getString(
								RUtils.getStringId("hl_update_go_on"));
				String negativeButtonTip = ShellActivityBase.this
						.getResources().getString(
								RUtils.getStringId("hl_quit_game"));

				AlertDialog gameUpdateDialog = new AlertDialog.Builder(
						ShellActivityBase.this)
						.setMessage(message)
						.setTitle(title)
						.setPositiveButton(positiveButtonTip,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										TimerTask task = new TimerTask() {

											public void run() {
												try {
													updateGame(loginInfo);

													postLogin(loginInfo);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										};

										new Timer().schedule(task, 100L);
									}
								})
						.setNegativeButton(negativeButtonTip,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										android.os.Process.killProcess(android.os.Process.myPid());
										// 退出游戏
										System.exit(0);
									}
								}).create();
				gameUpdateDialog.setCancelable(false);
				gameUpdateDialog.show();
			}

		});
	}

	/**
	 * handleMessage runs on whatever thread calls dispatchMessage, because every sender here calls
	 * it directly. That is why each target method posts its view work with runOnUiThread.
	 * NO_WIFI_TIP carries the LoginInfo in obj so the dialog can resume the update.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE:
				ShellActivityBase.this.closeResLoading();
				break;
			case UNZIP_LOCAL_PROCESS:
				ShellActivityBase.this.showUnZipLocalLoading();
				break;
			case DOWNLOAD_PATCH:
				ShellActivityBase.this.showDownPatchLoading();
				break;
			case PROCESS:
				ShellActivityBase.this.showProcess(msg.arg1);
				break;
			case INSTALL_PATCH:
				ShellActivityBase.this.showInstallPatchLoading();
				break;
			case INIT_SDK:
				ShellActivityBase.this.showInitSdkLoading();
				break;
			case SDCARD_TIP:
				ShellActivityBase.this.showNoSdcardTip();
				break;
			case NO_NET_TIP:
				ShellActivityBase.this.showNoNetTip();
				break;
			case NO_WIFI_TIP:
				LoginInfo loginInfo = (LoginInfo) msg.obj;
				ShellActivityBase.this.showNoWifiTip(loginInfo);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Views are looked up on first use and cached in the fields. Every loading method does the
	 * same, so they can be called in any order.
	 */
	public void closeResLoading() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (llLoadingContainer == null) {
					llLoadingContainer = (LinearLayout) findViewById(RUtils
							.getViewId("hl_loading_container"));
				}
				llLoadingContainer.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows the loading container, sets the tip image and restarts the rotating animation. The
	 * three methods below differ only in the tip drawable.
	 */
	public void showInitSdkLoading() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (ivLoaing0 == null) {
					ivLoaing0 = (ImageView) findViewById(RUtils
							.getViewId("hl_loading"));
				}

				if (ivTips == null) {
					ivTips = (ImageView) findViewById(RUtils
							.getViewId("hl_res_loading_image"));
				}
				ivTips.setImageResource(RUtils
						.getDrawableId("hl_unzip_local_patch"));

				if (llLoadingContainer == null) {
					llLoadingContainer = (LinearLayout) findViewById(RUtils
							.getViewId("hl_loading_container"));
				}
				llLoadingContainer.setVisibility(View.VISIBLE);

				Animation anim0 = AnimationUtils.loadAnimation(
						ShellActivityBase.this,
						RUtils.getAnimId("rotate_loading"));
				ivLoaing0.startAnimation(anim0);

			}
		});
	}

	/**
	 * Sent by initPlatform before the bundled zip is extracted.
	 */
	public void showUnZipLocalLoading() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (ivLoaing0 == null) {
					ivLoaing0 = (ImageView) findViewById(RUtils
							.getViewId("hl_loading"));
				}

				if (ivTips == null) {
					ivTips = (ImageView) findViewById(RUtils
							.getViewId("hl_res_loading_image"));
				}
				ivTips.setImageResource(RUtils
						.getDrawableId("hl_unzip_local_patch"));

				if (llLoadingContainer == null) {
					llLoadingContainer = (LinearLayout) findViewById(RUtils
							.getViewId("hl_loading_container"));
				}
				llLoadingContainer.setVisibility(View.VISIBLE);

				Animation anim0 = AnimationUtils.loadAnimation(
						ShellActivityBase.this,
						RUtils.getAnimId("rotate_loading"));
				ivLoaing0.startAnimation(anim0);
			}
		});
	}

	/**
	 * Sent by updateGame before downloads start. PROCESS messages then update the percentage text.
	 */
	public void showDownPatchLoading() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (ivLoaing0 == null) {
					ivLoaing0 = (ImageView) findViewById(RUtils
							.getViewId("hl_loading"));
				}

				if (ivTips == null) {
					ivTips = (ImageView) findViewById(RUtils
							.getViewId("hl_res_loading_image"));
				}
				ivTips.setImageResource(RUtils
						.getDrawableId("hl_download_patch"));

				if (llLoadingContainer == null) {
					llLoadingContainer = (LinearLayout) findViewById(RUtils
							.getViewId("hl_loading_container"));
				}
				llLoadingContainer.setVisibility(View.VISIBLE);

				Animation anim0 = AnimationUtils.loadAnimation(
						ShellActivityBase.this,
						RUtils.getAnimId("rotate_loading"));
				ivLoaing0.startAnimation(anim0);
			}
		});
	}

	/**
	 * Sent by updateGame between the download phase and the unpack phase.
	 */
	public void showInstallPatchLoading() {
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (ivLoaing0 == null) {
					ivLoaing0 = (ImageView) findViewById(RUtils
							.getViewId("hl_loading"));
				}

				if (ivTips == null) {
					ivTips = (ImageView) findViewById(RUtils
							.getViewId("hl_res_loading_image"));
				}
				ivTips.setImageResource(RUtils.getDrawableId("hl_unzip_patch"));

				if (llLoadingContainer == null) {
					llLoadingContainer = (LinearLayout) findViewById(RUtils
							.getViewId("hl_loading_container"));
				}
				llLoadingContainer.setVisibility(View.VISIBLE);

				Animation anim0 = AnimationUtils.loadAnimation(
						ShellActivityBase.this,
						RUtils.getAnimId("rotate_loading"));
				ivLoaing0.startAnimation(anim0);
			}
		});

	}

	public void showProcess(int process) {
		// Values above 100 are capped, so 104 shows as "100%". Lower values, negatives included,
		// pass through unchanged.
		final int showProcess = (process <= 100) ? process : 100;
		this.runOnUiThread(new Runnable() {
			public void run() {
				if (resLoadingTxt == null) {
					resLoadingTxt = (TextView) findViewById(RUtils
							.getViewId("hl_res_loading_txt"));
				}
				Log.d(TAG, "showProcess: " + showProcess);
				resLoadingTxt.setText(String.valueOf(showProcess) + "%");
			}
		});

	}
}
