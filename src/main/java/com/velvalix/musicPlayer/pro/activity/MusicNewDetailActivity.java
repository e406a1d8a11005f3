/*
 * Shows the songs of one album, fetched by the album id passed in the Intent, in an auto-loading
 * list. Tapping a row checks the network, then rebuilds the play service's queue from every listed
 * song on a background task and plays the tapped index. Each row's "more" menu shares, sets as
 * ringtone or downloads that song. After several of these actions a posted Runnable calls loadAD
 * on a random draw. The setRingtone path may first send the user to the system write-settings
 * screen and expects the action to be retried.
 */
package com.velvalix.musicPlayer.pro.activity;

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

import com.velvalix.musicPlayer.pro.R;
import com.velvalix.musicPlayer.pro.adapter.MusicListByNAAdapter;
import com.velvalix.musicPlayer.pro.adapter.OnMoreClickListener;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.executor.DownloadSongNewMusic;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.listener.CheckNetListener;
import com.velvalix.musicPlayer.pro.model.Album;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.model.Music;
import com.velvalix.musicPlayer.pro.utils.DbUtils;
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

public class MusicNewDetailActivity extends BaseActivity implements
		AutoLoadListView.OnLoadListener {

	@Bind(R.id.lv_music)
	private AutoLoadListView lvMusic;

	private MusicListByNAAdapter adapter;

	/**
	 * Index into adapter.getSongs() for the tapped row, already shifted past the list header when
	 * one is present.
	 */
	private int playPosition;

	private String albumId;

	private String title;

	/**
	 * Shared by the download callbacks: shown in onPrepare and cancelled on both success and
	 * failure.
	 */
	private ProgressDialog mProgressDialog;

	/**
	 * Inflated with lvMusic as parent only for layout params; attachToRoot is false, so inflating
	 * does not add it to the list.
	 */
	private View headView;

	private ViewGroup container;

	/**
	 * Used by the ad draws in onCreate and the item click; download and setRingtone make their own
	 * Random.
	 */
	private Random random = new Random();

	/**
	 * Request code for the write-settings screen, matched again in onActivityResult.
	 */
	private static final int REQUEST_WRITE_SETTINGS = 1;

	/**
	 * The extra keys "albumId" and "title" must match the ones onCreate reads back.
	 */
	public static void startActivity(Context context, String albumId,
			String title) {
		Intent intent = new Intent(context, MusicNewDetailActivity.class);
		intent.putExtra("albumId", albumId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list_by_sl);

		title = getIntent().getStringExtra("title");
		albumId = getIntent().getStringExtra("albumId");

		setTitle(title);

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.loading));

		lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				playPosition = position;
				// With one header view, list position 0 is the header, so rows shift down by one:
				// tapping position 3 plays song index 2. A tap on the header itself leaves
				// playPosition at 0.
				if (lvMusic.getHeaderViewsCount() == 1 && position > 0)
					playPosition = position - 1;

				// Playback starts only if the network check calls next().
				NetworkUtils.checkWifiAndMobile(MusicNewDetailActivity.this,
						new CheckNetListener() {
							@Override
							public void next() {
								new AsyncTask<Void, Void, Void>() {
									@Override
									protected void onPreExecute() {
										super.onPreExecute();

										// Disables the list while the queue is rebuilt, so a
										// second tap cannot start another task; onPostExecute
										// turns it back on.
										lvMusic.setEnabled(false);
									}

									@Override
									protected void onPostExecute(Void aVoid) {
										super.onPostExecute(aVoid);

										lvMusic.setEnabled(true);
									}

									@Override
									protected Void doInBackground(Void... params) {
										// Rebuilds the queue from every adapter song in display
										// order, so play(playPosition) starts the tapped row. Song ids are
										// parsed as int here.
										List<Music> musicList = new ArrayList<>();

										for (int i = 0; i < adapter
												.getSongs().size(); i++) {
											Album.Song song = adapter
													.getSongs().get(i);
											Music music = new Music();

											music.setType(Music.Type.ONLINE);

											music.setSong_id(Integer
													.parseInt(song
															.getSong_id()));
											music.setArtist(song
													.getAuthor());
											music.setTitle(song.getTitle());
											musicList.add(music);
										}

										// The list is replaced before play is called, so
										// playPosition indexes the new queue.
										getPlayService().setMusicList(musicList);
										getPlayService().play(playPosition);
										return null;
									}
								}.execute();

							}
						});

				// A zero delay still defers the draw until after the current click handling.
				// nextInt(N) returns 0 to N-1 and only 1 triggers, so with N = 5 about one tap in
				// five shows an ad; AD_POPUP_NUM must be positive or nextInt throws.
				new Handler().postDelayed(new Runnable() {
					public void run() {

						// 延时广告
						if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
							loadAD();
						}
					}
				}, 0);
			}
		});
		lvMusic.setOnLoadListener(this);
		adapter = new MusicListByNAAdapter(this);
		adapter.setOnMoreClickListener(new OnMoreClickListener() {
			@Override
			public void onMoreClick(int position) {
				final Album.Song song = adapter.getItem(position);

				AlertDialog.Builder dialog = new AlertDialog.Builder(
						MusicNewDetailActivity.this);
				dialog.setTitle(song.getTitle());

				String path = FileUtils.getMusicDir()
						+ FileUtils.getMp3FileName(song.getAuthor(),
								song.getTitle());
				File file = new File(path);

				dialog.setItems(R.array.search_music_dialog, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into R.array.search_music_dialog, so the order of its
						// entries must match cases 0 to 2; any other index does nothing.
						switch (which) {
						case 0:
							share(song);
							break;
						case 1:
							setRingtone(song);
							break;
						case 2:
							download(song);
							break;
						}
					}
				});
				dialog.show();
			}
		});
		lvMusic.setAdapter(adapter);
		initData();

		new Handler().postDelayed(new Runnable() {
			public void run() {

				// 延时广告
				if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
					loadAD();
				}
			}
		}, 0);

		headView = LayoutInflater.from(this).inflate(
				R.layout.header_search_list, lvMusic, false);
		container = (ViewGroup) headView.findViewById(R.id.container);

		loadNativeAD();

	}

	/**
	 * Fills the adapter from the album request. A null album or an empty song list leaves the
	 * current rows untouched, and a failure only shows a toast.
	 */
	private void initData() {
		HttpClient.getSongListByAlbumId(albumId,
				new HttpCallback<Album>() {
					@Override
					public void onSuccess(Album album) {
						if (album != null
								&& album.getSonglist() != null
								&& album.getSonglist().size() > 0) {
							// Clearing first keeps a repeated load from appending duplicate rows.
							adapter.clear();
							adapter.addAll(album.getSonglist());
							lvMusic.onLoadComplete();
						}
					}

					@Override
					public void onFail(Exception e) {
						ToastUtils.show(R.string.load_fail);
					}
				});
	}

	private void loadNativeAD() {

	}

	/**
	 * No further pages are requested; ending the load state at once stops the list's loading
	 * footer.
	 */
	@Override
	public void onLoad() {

		lvMusic.onLoadComplete();
	}

	/**
	 * The download task's callbacks drive mProgressDialog; the ad draw is posted right away
	 * without waiting for the download.
	 */
	private void download(final Album.Song song) {
		new DownloadSongNewMusic(this, song) {
			@Override
			public void onPrepare() {
				mProgressDialog.show();
			}

			@Override
			public void onExecuteSuccess(Void aVoid) {
				mProgressDialog.cancel();
				ToastUtils.show(getString(R.string.now_download,
						song.getTitle()));
			}

			@Override
			public void onExecuteFail(Exception e) {
				mProgressDialog.cancel();
				ToastUtils.show(R.string.unable_to_download);
			}
		}.execute();

		new Handler().postDelayed(new Runnable() {
			public void run() {

				// 延时广告
				Random random = new Random();
				if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
					loadAD();
				}
			}
		}, 0);
	}

	/**
	 * Builds a Music record from the song and hands it to DbUtils.collect. The id is parsed as a
	 * long here but as an int in the play queue; a non-numeric id throws NumberFormatException in
	 * both places.
	 */
	private void share(Album.Song song) {
		Music music = new Music();

		music.setSong_id(Long.parseLong(song.getSong_id()));
		music.setTitle(song.getTitle());
		music.setArtist(song.getAuthor());
		music.setSong_pic(song.getPic_big());
		music.setSong_type("baidu");

		DbUtils.collect(music);
	}

	/**
	 * On Android 6.0 and above, without write-settings permission, opens that system screen for
	 * this package and returns without setting anything. Otherwise it clears the sound folder,
	 * looks up the song's download link, downloads it into that folder and passes the file to
	 * MusicUtils.setRinger.
	 */
	private void setRingtone(final Album.Song mSong) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& !Settings.System.canWrite(this)) {
			// 如果没有修改系统的权限，就请求授权
			ToastUtils.show("没有权限，无法设置铃声，请授予权限");
			Intent intent = new Intent(
					Settings.ACTION_MANAGE_WRITE_SETTINGS);
			intent.setData(Uri.parse("package:" + getPackageName()));
			startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
		} else {
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setTitle("先下载到本地然后设置...");
			dialog.setProgress(0);
			dialog.setMax(100);
			// Not cancelable, so the dialog stays until a success or failure callback dismisses
			// it.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.show();
			// 删除本地铃声文件

			File file = new File(FileUtils.getSoundDir());
			// Deletes every file in the sound folder, so afterwards the folder holds only the
			// newly downloaded ringtone.
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].exists())
					files[i].delete();
			}

			HttpClient.getMusicDownloadInfo(mSong.getSong_id(),
					new HttpCallback<DownloadInfo>() {
						@Override
						public void onSuccess(DownloadInfo response) {
							// A missing response or bitrate goes through the same onFail path,
							// which shows set_ringtone_fail and dismisses the dialog.
							if (response == null
									|| response.getBitrate() == null) {
								onFail(null);
								return;
							}
							String songUrl = response.getBitrate()
									.getFile_link();
							HttpClient
									.downloadFile(songUrl,
											FileUtils.getSoundDir(),
											"华语音乐铃声_" + mSong.getTitle(),
											new HttpCallback<File>() {
												@Override
												public void onSuccess(
														File file) {
													dialog.dismiss();
													MusicUtils.setRinger(
															MusicNewDetailActivity.this,
															file);
												}

												@Override
												public void onProgress(
														float progress) {
													// progress is a fraction from 0 to 1 scaled to the 0
													// to 100 range set by setMax: 0.42 shows 42.
													dialog.setProgress((int) (100 * progress));
												}

												@Override
												public void onFail(
														Exception e) {
													ToastUtils
															.show("设置失败");
													dialog.dismiss();
												}
											});
						}

						@Override
						public void onFail(Exception e) {
							ToastUtils.show(R.string.set_ringtone_fail);
							dialog.dismiss();
						}
					});

			new Handler().postDelayed(new Runnable() {
				public void run() {

					// 延时广告
					Random random = new Random();
					if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
						loadAD();
					}
				}
			}, 0);
		}

	}

	/**
	 * Only confirms that permission was granted; the user must pick "set ringtone" again to run
	 * setRingtone.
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

}
