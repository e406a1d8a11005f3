/*
 * Shows the songs of one album, fetched by the album id from the launch intent, and offers play,
 * collect, ringtone and download for each song. onCreate wires the list, the adapter and the row
 * menu, then initData loads the album's song list into the adapter. A tap turns every adapter song
 * into an online Music entry on a background task, replaces the play service's queue and plays the
 * tapped index. setRingtone needs the write-settings grant on API 23 and up; when it is missing,
 * the user is sent to grant it and must then try again.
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

import com.velvalix.musicPlayer.R;
import com.velvalix.musicPlayer.adapter.MusicListByNAAdapter;
import com.velvalix.musicPlayer.adapter.OnMoreClickListener;
import com.velvalix.musicPlayer.pro.application.AppConfig;
import com.velvalix.musicPlayer.pro.executor.DownloadSongNewMusic;
import com.free.musicPlayer.http.HttpCallback;
import com.free.musicPlayer.http.HttpClient;
import com.velvalix.musicPlayer.pro.listener.CheckNetListener;
import com.velvalix.musicPlayer.pro.model.Album;
import com.velvalix.musicPlayer.pro.model.DownloadInfo;
import com.velvalix.musicPlayer.pro.model.Music;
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

public class MusicNewDetailActivity extends BaseActivity implements AutoLoadListView.OnLoadListener {

	private View headView;
	private ViewGroup container;
	@Bind(R.id.lv_music) private AutoLoadListView lvMusic;
	private MusicListByNAAdapter adapter;
	/**
	 * Read from the "albumId" extra and passed to getSongListByAlbumId.
	 */
	private String albumId;
	private String title;
	private ProgressDialog mProgressDialog;
	/**
	 * Adapter index of the tapped song, written on the main thread before the task that reads it
	 * starts.
	 */
	private int playPosition;
	private Random random = new Random();

	/**
	 * The extra keys must match the keys onCreate reads, or albumId and title come out null.
	 */
	public static void startActivity(Context context, String albumId, String title) {
		Intent intent = new Intent(context, MusicNewDetailActivity.class);
		intent.putExtra("albumId", albumId);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_list_by_sl);
		title = getIntent().getStringExtra("title");
		albumId = getIntent().getStringExtra("albumId");
		setTitle(title);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.loading));
		lvMusic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				playPosition = position;
				// With one header, row 0 is the header, so a tap at position 4 plays index 3; a
				// tap at position 0 keeps 0.
				if (lvMusic.getHeaderViewsCount() == 1 && position > 0) {
					playPosition = position - 1;
				}
				// Playback is started only from next(), after the network check calls back.
				NetworkUtils.checkWifiAndMobile(MusicNewDetailActivity.this, new CheckNetListener() {
					@Override public void next() {
						new AsyncTask<Void, Void, Void>() {

							@Override protected void onPreExecute() {
								super.onPreExecute();
								// Taps are blocked until onPostExecute, so playPosition cannot
								// change while the queue is built.
								lvMusic.setEnabled(false);
							}

							@Override protected void onPostExecute(Void aVoid) {
								super.onPostExecute(aVoid);
								lvMusic.setEnabled(true);
							}

							@Override protected Void doInBackground(Void... params) {
								List<Music> musicList = new ArrayList<>();
								// Adapter order is kept so that playPosition matches the tapped song. Each
								// song_id must parse as an int, or parseInt throws.
								for (int i = 0; i < adapter.getSongs().size(); i++) {
									Album.Song song = adapter.getSongs().get(i);
									Music music = new Music();
									music.setType(Music.Type.ONLINE);
									music.setSong_id(Integer.parseInt(song.getSong_id()));
									music.setArtist(song.getAuthor());
									music.setTitle(song.getTitle());
									musicList.add(music);
								}
								// The queue is replaced before play(playPosition), so playPosition indexes the new list.
								getPlayService().setMusicList(musicList);
								getPlayService().play(playPosition);
								return null;
							}
						}.execute();
					}
				});
				// Runs after the click handling returns. nextInt(n) is 0..n-1, so loading is a 1
				// in n chance; n must be positive or nextInt throws.
				new Handler().postDelayed(new Runnable() {
					@Override public void run() {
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
			@Override public void onMoreClick(int position) {
				// Each menu action receives this song, captured as final for the dialog listener.
				final Album.Song song = adapter.getItem(position);
				AlertDialog.Builder dialog = new AlertDialog.Builder(MusicNewDetailActivity.this);
				dialog.setTitle(song.getTitle());
				String path = FileUtils.getMusicDir() + FileUtils.getMp3FileName(song.getAuthor(), song.getTitle());
				File file = new File(path);
				dialog.setItems(R.array.search_music_dialog, new DialogInterface.OnClickListener() {
					@Override public void onClick(DialogInterface dialog, int which) {
						// Indices follow the entries of R.array.search_music_dialog; reordering
						// that array changes which action runs.
						switch (which) {
							case 0: //收藏&分享
								share(song);
								break;
							case 1: //设为铃声
								setRingtone(song);
								break;
							case 2: //下载
								download(song);
								break;
						}
					}
				});
				dialog.show();
			}
		});

		lvMusic.setAdapter(adapter);
		// The adapter is attached before loading starts, so the result shows as soon as addAll
		// runs.
		initData();
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				if (random.nextInt(AppConfig.AD_POPUP_NUM) == 1) {
					loadAD();
				}
			}
		}, 0);
		// Inflated against lvMusic's layout params without being attached; container is its child
		// with id container.
		headView = LayoutInflater.from(this).inflate(R.layout.header_search_list, lvMusic, false);
		container = (ViewGroup) headView.findViewById(R.id.container);
		loadNativeAD();
	}

	private void initData() {
		// Rows are replaced and onLoadComplete is called only when the album has songs. On null,
		// empty or failure, the list is left as it was; a failure says so.
		HttpClient.getSongListByAlbumId(albumId, new HttpCallback<Album>() {
			@Override public void onSuccess(Album album) {

				if (album != null
					&& album.getSonglist() != null
					&& album.getSonglist().size() > 0) {
					adapter.clear();
					adapter.addAll(album.getSonglist());
					lvMusic.onLoadComplete();
				}
			}

			@Override public void onFail(Exception e) {
				ToastUtils.show(R.string.load_fail);
			}
		});
	}

	private void loadNativeAD() {
	}

	/**
	 * 下载音乐
	 * @param song
	 */
	private void download(final Album.Song song) {
		// onPrepare shows mProgressDialog; success and failure both cancel it, then toast the
		// result.
		new DownloadSongNewMusic(this, song) {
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
	private void share(Album.Song song) {
		// Long.parseLong throws on a non-numeric song_id, so nothing is collected for such a song.
		// The song's large picture is stored with type "baidu".
		final Music music = new Music();
		music.setSong_id(Long.parseLong(song.getSong_id()));
		music.setTitle(song.getTitle());
		music.setArtist(song.getAuthor());
		music.setSong_pic(song.getPic_big());
		music.setSong_type("baidu");
		DbUtils.collect(music);
	}

	/**
	 * 设为铃声
	 * @param mSong
	 */
	private final static int REQUEST_WRITE_SETTINGS = 1;
	private void setRingtone(final Album.Song mSong) {
		// On API 23 and up, the settings screen is opened for the grant and the method returns; no
		// download starts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(MusicNewDetailActivity.this)) {
				ToastUtils.show("没有权限，无法设置铃声，请授予权限");
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
				return;
			}
		}
		// The bar runs from 0 to 100 and can't be cancelled by the user; only the callbacks
		// dismiss it.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("先下载到本地然后设置...");
		dialog.setProgress(0);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.show();

		// Clears the sound directory's current files before the download writes a new one there.
		File file = new File(FileUtils.getSoundDir());
		File[] files = file.listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].exists()) {
				files[i].delete();
			}
		}

		// First fetches the download info for the song id, then downloads its bitrate file link
		// into the sound directory.
		HttpClient.getMusicDownloadInfo(mSong.getSong_id(), new HttpCallback<DownloadInfo>() {
			@Override public void onSuccess(DownloadInfo response) {
				if (response != null && response.getBitrate() != null) {
					String songUrl = response.getBitrate().getFile_link();
					HttpClient.downloadFile(songUrl, FileUtils.getSoundDir(), "华语音乐铃声_" + mSong.getTitle(),
						new HttpCallback<File>() {
							@Override public void onSuccess(File file) {
								dialog.dismiss();
								MusicUtils.setRinger(MusicNewDetailActivity.this, file);
							}

							@Override public void onProgress(float progress) {
								// Scales a 0..1 fraction to the max of 100: 0.5 becomes 50.
								// Truncation makes 0.999 show 99.
								dialog.setProgress((int) (progress * 100));
							}

							@Override public void onFail(Exception e) {
								ToastUtils.show("设置失败");
								dialog.dismiss();
							}
						});
				} else {
					// Missing info or bitrate calls this callback's onFail, which dismisses the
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
	 * Only confirms a grant with a toast; the user must start the ringtone action again. A denial
	 * shows nothing.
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

	/**
	 * Ends the load state at once; the album is loaded whole by initData, so no further page is
	 * fetched.
	 */
	@Override public void onLoad() {
		lvMusic.onLoadComplete();
	}
}
