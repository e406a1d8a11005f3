/*
 * Shows the songs of one online song list, fetched by the list id passed in the launch intent, and
 * lets the user play, collect, set as ringtone or download each one. onCreate wires the list, its
 * adapter and the per-row menu, then initData fills the adapter from HttpClient. A row tap waits
 * for the network check, then builds an online queue from the adapter rows on a background task
 * and hands it to the play service. The menu routes to share, setRingtone or download. setRingtone
 * may first send the user to the system write-settings screen; onActivityResult only reports the
 * grant, so the user must pick the option again.
 */
package com.velvalix.musicPlayer.activity;

import com.velvalix.musicPlayer.pro.activity.BaseActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.adapter.MusicListBySLAdapter;
import com.velvalix.musicPlayer.adapter.OnMoreClickListener;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.executor.DownloadSLMusic;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.listener.CheckNetListener;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.model.MusicBySl;
import com.velvalix.musicPlayer.utils.DbUtils;
import com.velvalix.musicPlayer.pro.utils.FileUtils;
import com.velvalix.musicPlayer.pro.utils.MusicUtils;
import com.velvalix.musicPlayer.pro.utils.NetworkUtils;
import com.velvalix.musicPlayer.pro.utils.ToastUtils;
import com.velvalix.musicPlayer.pro.utils.binding.Bind;
import com.velvalix.musicPlayer.pro.widget.AutoLoadListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicListBySLActivity extends BaseActivity implements AutoLoadListView.OnLoadListener {

	private View headView;
	private ViewGroup container;
	@Bind(R.id.lv_music) private AutoLoadListView lvMusic;
	private MusicListBySLAdapter adapter;
	/**
	 * Read from the "listId" extra in onCreate and passed to getMusicListBySL.
	 */
	private String listId;
	private String title;
	private ProgressDialog mProgressDialog;
	/**
	 * Adapter index of the last tapped row. It is set on the main thread before the task starts
	 * and read later in doInBackground.
	 */
	private int playPosition;
	/**
	 * Shared by the ad checks in onCreate and the row tap. download and setRingtone create their
	 * own Random.
	 */
	private Random random = new Random();

	/**
	 * The extra keys "listId" and "title" must match the keys onCreate reads back, or both fields
	 * come out null.
	 */
	public static void startActivity(Context context, String listId, String title) {
		Intent intent = new Intent(context, MusicListBySLActivity.class);
		intent.putExtra("listId", listId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list_by_sl);
		title = getIntent().getStringExtra("title");
		listId = getIntent().getStringExtra("listId");
		setTitle(title);
		// One dialog, reused by every download started from the row menu; download's callbacks
		// show and cancel it.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.loading));
		lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Positions count header rows. With exactly one header, row 0 is the header, so 1
				// is subtracted: a tap at position 3 plays adapter index 2. A tap at position 0
				// leaves playPosition at 0.
				playPosition = position;
				if (position > 0 && lvMusic.getHeaderViewsCount() == 1) {
					playPosition = position - 1;
				}
				// Queue building happens only inside next(), so nothing plays until the network
				// check calls back.
				NetworkUtils.checkWifiAndMobile(MusicListBySLActivity.this, new CheckNetListener() {
					@Override public void next() {
						new AsyncTask<Void, Void, Void>() {

							@Override protected void onPreExecute() {
								super.onPreExecute();
								// The list stays disabled from here until onPostExecute, so
								// further taps do nothing while the queue is built and play is
								// called.
								lvMusic.setEnabled(false);
							}

							@Override protected void onPostExecute(Void aVoid) {
								super.onPostExecute(aVoid);
								lvMusic.setEnabled(true);
							}

							@Override protected Void doInBackground(Void... params) {
								List<Music> musicList = new ArrayList<>();
								// Entries keep adapter order, so index playPosition points at the tapped
								// song. Each song_id must parse as an int, or parseInt throws.
								for (int i = 0; i < adapter.getMusicBySls().size(); i++) {
									MusicBySl musicBySl = adapter.getMusicBySls().get(i);
									Music music = new Music();
									music.setType(Music.Type.ONLINE);
									music.setSong_id(Integer.parseInt(musicBySl.getSong_id()));
									music.setArtist(musicBySl.getAuthor());
									music.setTitle(musicBySl.getTitle());
									musicList.add(music);
								}
								// The list is set before play(playPosition) so that playPosition indexes the new queue.
								getPlayService().setMusicList(musicList);
								getPlayService().play(playPosition);
								return null;
							}
						}.execute();
					}
				});
				// A zero delay runs the check after the current click handling returns. nextInt(n)
				// gives 0..n-1, so a hit is 1 in n: with n = 5, about one tap in five loads an ad.
				// nextInt throws if n is not positive.
				new Handler().postDelayed(new Runnable() {
					@Override public void run() {
						if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
							loadAD();
						}
					}
				}, 0);
				// Logs an analytics event on every row tap, whether or not playback starts.
				MobclickAgent.onEvent(MusicListBySLActivity.this, "music_type_songlist");
			}
		});

		lvMusic.setOnLoadListener(this);
		adapter = new MusicListBySLAdapter(this);
		adapter.setOnMoreClickListener(new OnMoreClickListener() {
			@Override public void onMoreClick(int position) {
				final MusicBySl musicBySl = adapter.getItem(position);
				AlertDialog.Builder dialog = new AlertDialog.Builder(MusicListBySLActivity.this);
				dialog.setTitle(musicBySl.getTitle());
				String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(musicBySl.getAuthor(), musicBySl.getTitle());
				File file = new File(path);
				dialog.setItems(R.array.search_music_dialog, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped entry in R.array.search_music_dialog.
						// The order of that array must match these cases; any other index does
						// nothing.
						switch (which) {
							case 0: //收藏&分享
								share(musicBySl);
								break;
							case 1: //设为铃声
								setRingtone(musicBySl);
								break;
							case 2: //下载
								download(musicBySl);
								break;
						}
					}
				});
				dialog.show();
			}
		});

		lvMusic.setAdapter(adapter);
		// Called after setAdapter, so the rows added by the callback go into the adapter the list
		// already shows.
		initData();
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
					loadAD();
				}
			}
		}, 0);
		// Inflated with lvMusic as the layout parent but attachToRoot false; container is its
		// child with id container.
		headView = LayoutInflater.from(this).inflate(R.layout.header_search_list, lvMusic, false);
		container = (ViewGroup) headView.findViewById(R.id.container);
		loadNativeAD();
	}

	/**
	 * A non-empty result replaces all rows; a null or empty result or a failure leaves the current
	 * rows. Every path calls onLoadComplete, so the list always leaves its loading state.
	 */
	private void initData() {
		HttpClient.getMusicListBySL(listId, new HttpCallback<List<MusicBySl>>() {
			@Override public void onSuccess(List<MusicBySl> musicBySls) {
				if (musicBySls != null && musicBySls.size() > 0) {
					adapter.clear();
					adapter.addAll(musicBySls);
				}
				lvMusic.onLoadComplete();
			}

			@Override public void onFail(Exception e) {
				lvMusic.onLoadComplete();
			}
		});
	}

	/**
	 * 下载音乐
	 * @param song
	 */
	private void download(final MusicBySl song) {
		// onPrepare shows the shared progress dialog; both the success and the failure callbacks
		// cancel it, then show a toast.
		new DownloadSLMusic(this, song) {
			@Override public void onPrepare() {
				mProgressDialog.show();
			}

			@Override public void onExecuteSuccess(Void aVoid) {
				mProgressDialog.cancel();
				ToastUtils.show(getString(R.string.now_download, song.getTitle()));
			}

			@Override public void onExecuteFail(Exception e) {
				mProgressDialog.cancel();
				ToastUtils.show(R.string.unable_to_download);
			}
		}.execute();
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				Random random = new Random();
				if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
					loadAD();
				}
			}
		}, 0);
	}

	/**
	 * 收藏
	 * @param song
	 */
	private void share(MusicBySl song) {
		// song_id is parsed with Long.parseLong, so a non-numeric id throws NumberFormatException
		// before anything is stored. The picture is set to an empty string and the type to
		// "baidu".
		final Music music = new Music();
		music.setSong_id(Long.parseLong(song.getSong_id()));
		music.setTitle(song.getTitle());
		music.setArtist(song.getAuthor());
		music.setSong_pic("");
		music.setSong_type("baidu");
		DbUtils.collect(music);
	}

	/**
	 * 设为铃声
	 * @param mSong
	 */
	private final static int REQUEST_WRITE_SETTINGS = 1;
	private void setRingtone(final MusicBySl mSong) {
		// From API 23 on, writing system settings needs a grant the user gives on a settings
		// screen. Without it, the method opens that screen and returns without downloading
		// anything.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(MusicListBySLActivity.this)) {
				ToastUtils.show("没有权限，无法设置铃声，请授予权限");
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
				return;
			}
		}
		// A horizontal bar from 0 to 100 that neither Back nor an outside tap can close, so only
		// the download callbacks below dismiss it.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("先下载到本地然后设置...");
		dialog.setProgress(0);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.show();

		// Every file listed in the sound directory is deleted before the new download is written.
		File file = new File(FileUtils.getSoundDir());
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].exists()) {
				files[i].delete();
			}
		}

		// Two steps: the first request yields the bitrate's file link, and the second downloads
		// that link into the sound directory under a prefixed title.
		HttpClient.getMusicDownloadInfo(mSong.getSong_id(), new HttpCallback<DownloadInfo>() {
			@Override public void onSuccess(DownloadInfo response) {
				if (response != null && response.getBitrate() != null) {
					String songUrl = response.getBitrate().getFile_link();
					HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "华语音乐铃声_" + mSong.getTitle(),
						new HttpCallback<File>() {
							@Override public void onSuccess(File file) {
								dialog.dismiss();
								MusicUtils.setRinger(MusicListBySLActivity.this, file);
							}

							@Override public void onProgress(float progress) {
								// The fraction is scaled to the bar's max of 100: 0.42 becomes 42.
								// The cast truncates, so 0.999 shows 99.
								dialog.setProgress((int) (progress * 100));
							}

							@Override public void onFail(Exception e) {
								ToastUtils.show("设置失败");
								dialog.dismiss();
							}
						});
				} else {
					// Missing info or bitrate goes to this callback's onFail, which dismisses the
					// dialog and says the setting failed.
					onFail(null);
				}
			}

			@Override public void onFail(Exception e) {
				ToastUtils.show(R.string.set_ringtone_fail);
				dialog.dismiss();
			}
		});
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				Random random = new Random();
				if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
					loadAD();
				}
			}
		}, 0);
	}

	/**
	 * Only reports a granted permission; nothing is retried, so the user must choose the ringtone
	 * option again. A denial shows nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_WRITE_SETTINGS) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.System.canWrite(this)) {
					ToastUtils.show("授权成功，请在再次操作以设置铃声");
				}
			}
		}
	}

	private void loadNativeAD() {
	}

	/**
	 * Called when the list reaches its end. Load state ends at once and no further page is
	 * requested.
	 */
	@Override public void onLoad() {
		lvMusic.onLoadComplete();
	}
}
