package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.aa;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.contract.WorkCallback;
import cn.dorbevik.toshow.dao.WorkDao;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.cache.CacheLabel;
import cn.dorbevik.toshow.model.publish.WorkResponse3;
import cn.dorbevik.toshow.model.work.WorkInfoResponse;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.model.ModelInfo;
import cn.dorbevik.toshow.presenter.ShapePresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;
import cn.dorbevik.toshow.view.EditWorkView;

import com.umeng.a.c_2;

import java.util.ArrayList;

/**
 * Edits an existing work. If the drawing changed, save uploads the repainted data first; otherwise
 * only the description, publish type and collections are saved.
 */
public class EditWorkFragment extends BaseFragment implements
		WorkCallback,
		AddCollFragment.OnCollectionsListener, EditWorkView.EditWorkListener {
	private static final int REQUEST_PAINT = 1;
	private static final int REQUEST_MENTION = 2;
	private EditWorkView editView;
	private ShapePresenter presenter;
	private int workId;
	private LocationHelper draftStore;
	private boolean edited = false;
	private ModelInfo paintingProperty;
	private String paintData;
	private int mentionPosition;

	public static EditWorkFragment newInstance(int workId) {
		EditWorkFragment fragment = new EditWorkFragment();
		Bundle args = new Bundle();
		args.putInt("workId", workId);
		fragment.g(args);
		return fragment;

	}

	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		if (n() != null) {
			// workId falls back to 0 when the key is absent.
			workId = n().getInt("workId", 0);
		}
		draftStore = new LocationHelper(
				r().getApplicationContext());
		draftStore.startLocation();
	}

	@Override
	public View a(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		editView = new EditWorkView(q());
		editView.setListener(this);
		return editView;
	}

	@Override
	public void L() {
		super.L();
		editView.setClickable(true);
	}

	@Override
	void initPresenter() {
		WorkEditApi editApi = new WorkEditApi();
		presenter = new ShapePresenter(this, editApi);
	}

	@Override
	public void d(@aa Bundle savedInstanceState) {
		super.d(savedInstanceState);
		presenter.loadDetail(workId);
	}

	@Override
	public void N() {
		super.N();
		draftStore.destroy();
		presenter.detach();
		
	}

	@Override
	public void a(int requestCode, int resultCode,
			Intent data) {
		super.a(requestCode, resultCode, data);
		// Result code 2 from the paint screen marks the work as edited. This branch reads data
		// without a null check, so that result must carry an intent.
		if (requestCode == REQUEST_PAINT
				&& resultCode == 2) {
			edited = true;
			byte[] thumbnail = data.getByteArrayExtra("thumbnail");
			editView.setPic(thumbnail);
			WorkDao dao = WorkDao.getInstance();
			// The painted JSON is re-read from the cache under workId and then written back as the
			// only cached entry.
			paintData = dao.getWorkJson(workId);
			dao.close();
			saveDraft();
			// paintingProperty is set only here, together with edited, and onSave reads it only
			// when edited is true.
			paintingProperty = (ModelInfo) data.getSerializableExtra(
					"paintingProperty");
		} else if (requestCode == REQUEST_MENTION && data != null) {
			String userName = data.getStringExtra("name_key")
					+ " ";
			editView.insertText(mentionPosition, userName);
		}
	}

	private void saveDraft() {
		WorkDao dao = WorkDao.getInstance();
		// Clearing first leaves the cache holding just this work's entry.
		dao.deleteAll();
		CacheLabel label = new CacheLabel(workId, paintData);
		dao.save(label);
		dao.close();

	}

	@Override
	public void onFinish() {
		editView.showLoading();
	}

	@Override
	public void onStart2() {
		editView.hideLoading();
	}

	@Override
	public void onBack() {
		r().finish();
	}

	@Override
	public void onUpload() {

	}

	@Override
	public void onCollectionsEdit(ArrayList<String> collections) {
		AddCollFragment fragment = AddCollFragment
				.newInstance(collections);

		fragment.setCollectionsListener(this);

		u().a()
				.a((String) null)
				.a(R.id.content_fl, fragment)
				.a((String) null)
				.h();
	}

	@Override
	public void onDelete() {
		android.support.v7.app.e.a_2 builder = DialogUtils.createBuilderWithResId(q(),
				R.string.delete_asker);
		builder.b(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// do nothing

			}

		}).a(R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				presenter.removeItem(workId);

			}

		});
		builder.c();
	}

	@Override
	public void onSave() {
		if (edited) {
			if (draftStore != null) {
				draftStore.getLongitude();
				draftStore.getLatitude();
			}
			try {
				String finalData = PaintUtils.compressToBase64(PaintUtils
						.normalizeJson(paintData, AppState.loginType));
				presenter.updateElement(workId, finalData,
						paintingProperty.getStatus(), 0.0, 0.0);
			} catch (Exception e) {
				c_2.a(q(), e);
				ToastUtils.show(q(),
						d(R.string.edit_error));
			}
		} else {
			presenter.addGroup(workId, editView.getDesc(),
					editView.getPublishType(),
					editView.getCustomizeFlag(), editView.getCollections());
		}

	}

	@Override
	public void onEditWork(String pic) {
		// The paint data is fetched once, on the first edit. Later edits reuse the cached
		// paintData.
		if (paintData == null) {
			presenter.loadImage(pic);
		} else {
			openPaintActivity();
		}
	}

	@Override
	public void onPaintLoaded(String paint) {
		paintData = PaintUtils.decompressFromBase64(paint);
		// Scaling runs on the decoded JSON, so it must come after decompression.
		paintData = PaintUtils.scaleJson(paintData, AppState.loginType);
		saveDraft();
		openPaintActivity();
	}

	private void openPaintActivity() {
		Intent intent = new Intent(q(),
				PaintActivity.class);
		// The paint screen finds its draft by this id, the same one saveDraft stored it under.
		intent.putExtra("workCacheId", workId);
		if (editView.getWorkInfoModel().getTopic() != null){
			intent.putExtra("topicId", editView.getWorkInfoModel().getTopic().getId());
			intent.putExtra("topictitle", editView.getWorkInfoModel().getTopic().getTitle());
		}
		intent.putExtra("model", 2);
		a(intent, REQUEST_PAINT);
	}

	@Override
	public void onDeleteSuccess(BaseResponse2 response) {
		ToastUtils.show(r(),
				d(R.string.delete_success));
		// FeedDetailFragment finishes on result code 5 and passes it on, so the screens above
		// close too.
		r().setResult(5);
		r().finish();
	}

	@Override
	public void onLinkAction(int position) {
		mentionPosition = position;
		Intent intent = new Intent(r(), MentionFriendActivity.class);
		a(intent, REQUEST_MENTION);

	}

	@Override
	public void onCustomizeHelp() {
		CustomizeDialog.start3(r());

	}

	@Override
	public void onEditResult(BaseResponse2 response) {
		// Any non-negative status counts as success.
		if (response.getStatus() >= 0) {
			ToastUtils.show(r(),
					d(R.string.edit_success));
			r().setResult(5);
			r().finish();
		} else {
			ToastUtils.show(r(), response.getMessage());
		}

	}

	@Override
	public void onCollectionsChanged(ArrayList<String> collections) {
		editView.setCollections(collections);

	}

	@Override
	public void onPublishResult(WorkResponse3 response) {
		// Saving an edited drawing takes two steps: once the upload returns a work, the metadata
		// is saved. If no work comes back, nothing more happens.
		if (response.getWork() != null) {
			presenter.addGroup(workId, editView.getDesc(),
					editView.getPublishType(),
					editView.getCustomizeFlag(), editView.getCollections());
		}

	}

	@Override
	public void onPublishResult(WorkInfoResponse response) {
		editView.setModel(response.getWork());
	}

}
