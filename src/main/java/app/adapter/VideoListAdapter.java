/*
 * Binds a list of scanned videos to list rows that show title, path, recording time, source,
 * duration, size and a thumbnail, each with a checkbox for picking videos to clean. getView reuses
 * rows through a VideoHolder kept in the row tag, and the holder's update fills the row from one
 * MusicInfo. The checked flag lives on each MusicInfo, so the size and count sums read the shared
 * list directly. Checkbox clicks flip that flag and then report "all", "none" or "some" checked to
 * an optional CheckListener. A separate AsyncTask path loads thumbnails into a bitmap cache keyed
 * by id.
 */
package app.adapter;

import com.blankj.utilcode.util.UriUtils;
import app.garbage.scan.FileSizeUtils;
import app.garbage.scan.ImageLoaderHelper;
import app.garbage.scan.StringUtils2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtevex.aimanager.Apoo00on;
import com.valtevex.aimanager.R;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager;
import com.valtevex.aimanager.manager.videomanager.VideoScanManager.MusicInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

/**
 * 视频列表适配器
 */
public class VideoListAdapter extends BaseAdapter {
	private View placeholderView;
	/**
	 * Refreshed on every getCount call, so the "all checked" test in onClick compares against the
	 * size last reported to the list view, not against a fresh count.
	 */
	public int itemCount;// 列表大小
	/** 列表数据 */
	private List<VideoScanManager.MusicInfo> musicList;
	private LayoutInflater inflater;
	private Context context; 
	/** 图片缓存 */
	private HashMap<String, Bitmap> AndroidData= new HashMap<String, Bitmap>();
	/** 为 true 时不显示视频来源 */
	private boolean isCleanPending = true;
	private DisplayMetrics displayMetrics;
	public CheckListener listener;

	/**
	 * The list is held by reference, so later changes to it by the caller show up here after
	 * notifyDataSetChanged. isCleanPending picks whether rows hide the source label and icon.
	 */
	public VideoListAdapter(Context context , List<VideoScanManager.MusicInfo> musiclist, Boolean isCleanPending) {
		inflater = LayoutInflater.from(context);
		this.musicList = musiclist;
		this.context = context;
		this.isCleanPending = isCleanPending;
		displayMetrics = Apoo00on.getInstance().getResources().getDisplayMetrics();
	}

	@Override
	public int getCount() {
		// A null list is reported as an empty list, but the other methods iterate musicList
		// without a null check, so they expect a non-null list.
		itemCount = null == musicList ? 0 : musicList.size();
		return itemCount;
	}

	/**
	 * 已选中视频的总大小
	 */
	public long getCurrentTotalCleanSize() {
		long size = 0;
		// Sums sizes only for entries whose checked flag is set. For example, checked sizes 100
		// and 250 with an unchecked 400 give 350.
		for (MusicInfo info : musicList) {
			if (info.isChecked()) {
				size = size + info.getSize();
			}
		}
		return size;
	}

	/**
	 * 给定列表中已选中视频的总大小
	 */
	public long getHadCleanSize(List<MusicInfo> MusicList) {
		long size = 0;
		// Works like getCurrentTotalCleanSize but on a list passed in, so callers can total a list
		// other than the adapter's own.
		for (MusicInfo info : MusicList) {
			if (info.isChecked()) {
				size = size + info.getSize();
			}
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return musicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoHolder viewHolder;
		// A fresh row is inflated and its views are looked up once. A recycled row gets its holder
		// back from the tag, and update then rewrites every field, so no value from the previous
		// item is left behind.
		if (null == convertView) {
			convertView =  View.inflate(context, R.layout.videomanager_list_download_video_3, null);
			viewHolder = new VideoHolder();
			viewHolder.viewInject(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (VideoHolder) convertView.getTag();
		}
		viewHolder.update(musicList.get(position), position);

		return convertView;
	}

	/** 视频列表 holder */
	public class VideoHolder extends ViewHolder<MusicInfo> implements View.OnClickListener {
		public TextView sizeView;
		public TextView durationView;
		public TextView sourceView;
		public TextView dateView;
		public TextView titleView;
		public ImageView sourceIcon;
		public TextView pathView;
		public ImageView thumbView;
		public CheckBox checkBox;
		public LinearLayout checkLayout;
		public RelativeLayout appIconLayout;
		public RelativeLayout trashLayout;
		public MusicInfo musicInfo;

		@Override
		public void viewInject(View view) {
			super.viewInject(view);
			appIconLayout = obtainView(R.id.videomanager_layoutid_list_dowload_appicon_3);
			trashLayout = obtainView(R.id.filemanager_layoutid_music_videl_list_trash_7);
			sourceIcon = obtainView(R.id.videomanager_layoutid_list_icon_img_3);
			thumbView = obtainView(R.id.videomanager_layoutid_list_icon_3);
			titleView = obtainView(R.id.filemanager_layout_bigfiles_name_app_7);
			pathView = obtainView(R.id.videomanager_layoutid_list_from_path);
			dateView = obtainView(R.id.filemanager_layoutid_music_video_time_7);
			sourceView = obtainView(R.id.videomanager_layoutid_list_from_source_3);
			durationView = obtainView(R.id.filerecent_layoutid_list_dur_textview_8);
			sizeView = obtainView(R.id.filemanager_layoutid_music_video_size_7);
			checkBox = obtainView(R.id.appmanager_layout_checkbox_app_1);
			checkLayout = obtainView(R.id.appmanager_layout_checkbox2_1);
			// The check area, the trash area and the checkbox itself all get this listener. The
			// first two forward to the checkbox in onClick, so one toggle path handles every way
			// of checking a row.
			checkLayout.setOnClickListener(this);
			checkBox.setOnClickListener(this);
			trashLayout.setOnClickListener(this);
			appIconLayout.setOnClickListener(this);
		}

		@Override
		public void update(MusicInfo data, int position) {
			super.update(data, position);
			// Kept so onClick and the source checks can reach the row's current item after the row
			// has been recycled.
			musicInfo = data;
			titleView.setText(data.getTitle());
			pathView.setText("路径：" + data.getUrl());
			dateView.setText("录像时间：" + data.getBuildDate() + "  ");
			// The duration is treated as milliseconds and split into minutes and seconds. For
			// example, 125000 gives min 2 and sec 5. str_minute then becomes "05", so the label
			// reads "2:05".
			int min = (int) (data.getDuration() / 1000 / 60);
			int sec = (int) ((data.getDuration() / 1000) % 60);
			String str_minute = sec + "";
			if (sec < 10) {
				str_minute = "0" + str_minute;
			}
			// In the pending-clean mode the source label and icon are hidden. Otherwise the source
			// string is compared with a series of string resources.
			if (VideoListAdapter.this.isCleanPending == true) {
				sourceView.setVisibility(View.GONE);
				sourceIcon.setVisibility(View.GONE);
			} else {
				sourceIcon.setVisibility(View.VISIBLE);
				// Every matched source string sets the same drawable. Only a source that is empty
				// or matches none of them falls through to the final else and hides the icon. The
				// text label is shown in all non-pending cases.
				if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_360video_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_qiyivideo_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_baofeng_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_letv_download_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_tencent_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_xunlei_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_youku_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_baidu_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				}

				else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_manguguotv_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_bilibili_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_tudou_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_hanjutv_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_acfunnothing_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_xiaomi_3_video))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				}
				else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_kktv_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_xiaodu_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_tiantiantv_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_1905dianyin_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_migutv_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanage_shipin_souhuhd_3))) {
					sourceIcon.setBackgroundResource(R.drawable.videomanager_haokan_3);
				}

				else {
					sourceIcon.setVisibility(View.GONE);
				}
				sourceView.setVisibility(View.VISIBLE);
				sourceView.setText(musicInfo.getFromSoure());
			}
			// A zero duration hides the label, but its text is still set below, so the view holds
			// "0:00" while hidden.
			if (data.getDuration() == 0) {
				durationView.setVisibility(View.GONE);
			} else {
				durationView.setVisibility(View.VISIBLE);
			}
			durationView.setText(min + ":" + str_minute);
			sizeView.setText(FileSizeUtils.formetFileSize(data.getSize(), false));
			// The checkbox is driven from the item's flag on every bind, so a recycled row cannot
			// keep the previous item's checked state.
			checkBox.setChecked(this.data.isChecked());
			// Thumbnail priority: a drawable already on the item wins. Then, for the source
			// matching videomanager_tudou_3, imgUrl is loaded as a local file. Then, for any other
			// non-empty source with an imgUrl, that URL is used as given. Otherwise a frame is
			// loaded from the video file path. Each loader call falls back to the default
			// drawable.
			if (musicInfo.getThumpIcon() != null) {
				thumbView.setImageDrawable(musicInfo.getThumpIcon());
			} else if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getFromSoure().equals(Apoo00on.getInstance().getResources().getString(R.string.videomanager_tudou_3))) {
				// For this source a null imgUrl loads nothing, so thumbView keeps whatever image
				// the recycled row last showed.
				if (musicInfo.getImgUrl() != null) {
					ImageLoaderHelper.displayImage(thumbView, "file://" + musicInfo.getImgUrl(), R.drawable.videomanager_default_3, context);
				}
			} else {
				if (!StringUtils2.isEmpty((musicInfo.getFromSoure())) && musicInfo.getImgUrl() != null) {
					ImageLoaderHelper.displayImage(thumbView, musicInfo.getImgUrl(), R.drawable.videomanager_default_3, context);
				} else {
					ImageLoaderHelper.displayImage(thumbView, "file://" + musicInfo.getUrl(), R.drawable.videomanager_default_3, context);
				}
			}

		}

		@Override
		public void onClick(View v) {
			int checkCount = 0;
			int viewId = v.getId();
			switch (viewId) {
			case R.id.appmanager_layout_checkbox2_1:
				// Forwards to the checkbox so the toggle and the listener callbacks below run
				// exactly as for a direct tap.
				checkBox.performClick();
				break;
			case R.id.appmanager_layout_checkbox_app_1:
				// The item flag is flipped from its own value rather than read from the CheckBox
				// state, and the count is then taken over the whole list.
				data.setChecked(!data.isChecked());
				checkCount = getCheckedCount();
				if (listener != null) {
					// checkNotify fires on every toggle before one of the three state callbacks.
					// For example, with itemCount 5 a count of 5 gives checkAll, 0 gives
					// noCheckAll and 3 gives checkHalf.
					listener.checkNotify();
				}
				if(checkCount == itemCount){
					if (listener != null) {
						listener.checkAll();
					}
				} else if(checkCount == 0){
					if (listener != null) {
						listener.noCheckAll();
					}
				} else {
					if (listener != null) {
						listener.checkHalf();
					}
				}
				break;
			case R.id.filemanager_layoutid_music_videl_list_trash_7:
				checkBox.performClick();
				break;
			case R.id.videomanager_layoutid_list_dowload_appicon_3:
				// Opens the video in an external player through a file URI with read permission
				// granted. Any failure, such as no app able to handle video, is swallowed and the
				// click does nothing.
				try {
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.setDataAndType(UriUtils.file2Uri(new File(musicInfo.getUrl())), "video/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					context.startActivity(intent);
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}

	}
    
    /**
     * Loads one thumbnail off the UI thread. The id picks the cache slot, and the url both chooses
     * the loader and guards the target view against reuse.
     */
    public final class ThumbLoadTask extends AsyncTask<String, Integer, Bitmap> {
        private ImageView imageView;
        private String url;
        private String id;
        public ThumbLoadTask(ImageView v, String url,String id) {
            this.imageView = v;
            this.url = url;
            this.id = id;
        }
        // 执行操作
        @Override
        public Bitmap doInBackground(String... params) {
            try {
                Bitmap bitmap = null;
                // On a cache miss, a URL containing ".mp4" is treated as a local video path for
                // frame extraction. Any other URL is fetched over HTTP. The result is stored even
                // when it is null, so a later lookup of that id still sees a miss and loads again.
                if(AndroidData.get(id)==null){
                	 if (url.contains(".mp4")) {
 	                    bitmap = loadVideoFrame(url);
 	                } else {
 	                    bitmap = downloadBitmap(url);
 	                }
 	                AndroidData.put(id,bitmap);
                }else{
                	bitmap = AndroidData.get(id);
                }
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
 
        @Override
        public void onPostExecute(Bitmap bitmap) {
            // 在这个地方更新UI
            if (bitmap != null && imageView != null && imageView.getTag().equals(url)) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }
    
    private void loadThumbnail(ImageView iv, final String url,final String id) {
        // The tag is set before the task starts so onPostExecute can check that the view still
        // belongs to this url.
        iv.setTag(url);
        // The placeholder is only shown on a cache miss. A cached id keeps the current image until
        // the task returns the cached bitmap.
        if(AndroidData.get(id)==null){
        	iv.setImageBitmap(BitmapFactory.decodeResource(Apoo00on.getInstance().getResources(), R.color.videomanager_abcef8_3));
		}
        // 多线程
        try {
            // The task is given its url in the constructor, so the execute argument is not read by
            // doInBackground. Exceptions from starting the task are ignored.
            new ThumbLoadTask(iv, url,id).execute(url);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null if the connection or decode fails with an IOException. The stream is only
     * closed on the success path.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        URL aURL = null;
        try {
            aURL = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private Bitmap loadVideoFrame(String tempPath) {
        // MINI_KIND asks the platform for a small frame. When one is produced it is cropped and
        // scaled to 40 by 36 dp. At a density of 2.0 that gives 80 by 72 pixels.
        Bitmap oldBitmap = ThumbnailUtils.createVideoThumbnail(tempPath, Thumbnails.MINI_KIND);
        Bitmap newBitmap; 
        if(oldBitmap != null){
        	float rate = displayMetrics.density;
        	newBitmap = ThumbnailUtils.extractThumbnail(oldBitmap, (int)(40f*rate), (int)(36f*rate));
        } else {
            // If no frame can be taken, the placeholder is decoded from the same resource that
            // loadThumbnail uses.
            newBitmap = BitmapFactory.decodeResource(Apoo00on.getInstance().getResources(), R.color.videomanager_abcef8_3);
        }
        return  newBitmap;
    }

	/**
	 * Sets every item to the same flag, then notifies the list so visible rows rebind and their
	 * checkboxes follow the new state. Unlike a row click, this fires no listener callbacks.
	 */
	public void checkALl(boolean isCheck) {
		for (MusicInfo appInfo : musicList) {
			appInfo.setChecked(isCheck);
		}
		notifyDataSetChanged();
	}

	/**
	 * 获取已选中的视频数量
	 * @return
	 */
	public int getCheckedCount() {
		// Counted fresh from the flags on each call. onClick calls this after every toggle, so
		// each click costs one pass over the list.
		int checked = 0;
		for (MusicInfo appInfo : musicList) {
			if(appInfo.isChecked()){
				checked++;
			}
		}
		return checked;
	}	
	
	/**
	 * Callbacks for the hosting screen. checkNotify reports any change, and exactly one of
	 * checkAll, noCheckAll and checkHalf follows to describe the new state.
	 */
	public interface CheckListener{
		public void checkAll();
		public void checkNotify();
		public void checkHalf();
		public void noCheckAll();
		public void removeLastItem();
	}
	
	/**
	 * Replaces any earlier listener. Passing null silences the callbacks, since every call site
	 * checks for null.
	 */
	public void setChildListEventListener(CheckListener listener){
		this.listener = listener;
	}

}
