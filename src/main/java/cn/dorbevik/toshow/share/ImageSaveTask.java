/*
 * Downloads an image in the background through Glide's cache and copies it into the shared storage
 * directory as ToShow_<name>.jpg. Toasts mark the start and the outcome, and onPostExecute sends a
 * media scanner broadcast for the target file.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.util.StorageUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import com.bumptech.glide.Glide;

import java.io.File;

public class ImageSaveTask extends AsyncTask<String, Void, Boolean> {
	private String imageName;
	private Context context;
	public ImageSaveTask(Context context) {
		super();
		this.context=context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ToastUtils.show(context, context.getString(R.string.start_download));
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		showResult(result);
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected Boolean doInBackground(String... arg0) {
		
		// Expects two arguments, the image URL and the name used in the saved file; for arguments
		// url and 42 the copy is named ToShow_42.jpg.
		String url = arg0[0];
		imageName = arg0[1];
		Boolean result = false;
		String imgId = arg0[1];
		try {
			
			File bmp = Glide.with(context)
				.load(url)
				.downloadOnly(Integer.MIN_VALUE,Integer.MIN_VALUE)
				.get();
			String saveDir = StorageUtils.getStorageDir();
			if(saveDir != null){
				// The path is built by plain concatenation, so the file lands inside the directory
				// only if getStorageDir returns a path ending in a separator.
				StorageUtils.copyFile(bmp.getAbsolutePath(), saveDir.concat("ToShow_").concat(
						imgId).concat(".jpg"));
				result =  true;
			}
		} catch (Exception e	) {
			result = false;
		}
		return result;
	}
	protected void showResult(Boolean res)
    {
		String saveDir = StorageUtils.getStorageDir();
		String targetName = "ToShow_"+imageName+".jpg";
		File file = new File(saveDir, targetName);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		if (res) {
			ToastUtils.show(context, context.getString(R.string.download_complete));
		} else {
			ToastUtils.show(context, context.getString(R.string.download_failure));
		}
    }
}
