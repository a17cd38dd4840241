/*
 * Screen for editing an existing work named by the workId argument: it fills an EditWorkView with
 * the work's details and lets the user change text, collections and mentions, reopen the painting,
 * delete the work or save. Painting data comes from the server through showText, or from the
 * painting screen's result through WorkDao. saveDraft keeps one cached entry under workId, and
 * paintData holds the decompressed, screen-scaled JSON in memory. The edited flag is set only when
 * the painting screen returns result code 2, and it decides whether onSave uploads the
 * re-normalized painting with a location or only the text fields. The presenter must exist by
 * onActivityCreated, which starts the detail load; it is detached in onDestroy along with the
 * location helper.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.dao.WorkDao;
import cn.dorbevik.toshow.location.LocationHelper;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.cache.CacheLabel;
import cn.dorbevik.toshow.model.work3.WorkResponse;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.paint.data.WorkInfo;
import cn.dorbevik.toshow.presenter.ShapePresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;
import cn.dorbevik.toshow.view.EditWorkView;
import cn.dorbevik.toshow.view.ShapeView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class EditWorkFragment extends BaseFragment implements
		ShapeView,
		AddCollFragment.OnCollectionsListener, EditWorkView.EditWorkListener {
	/**
	 * Request codes that let onActivityResult tell a returning painting screen from a returning
	 * mention picker.
	 */
	private static final int REQUEST_PAINT = 1;
	private static final int REQUEST_MENTION = 2;
	private EditWorkView editView;
	private ShapePresenter presenter;
	private int workId;
	/**
	 * Location source: started in onCreate, read by onSave for longitude and latitude, destroyed
	 * in onDestroy.
	 */
	private LocationHelper draftStore;
	/**
	 * True only after the painting screen returns result code 2; onSave then uploads the painting
	 * instead of only the text fields.
	 */
	private boolean edited = false;
	/**
	 * Painting metadata returned by the painting screen; onSave sends its status with the painting
	 * update.
	 */
	private WorkInfo paintingProperty;
	/**
	 * Uncompressed painting JSON scaled to this screen's width. It is null until showText fetches
	 * it or onActivityResult reloads it from WorkDao, and onEditWork uses null to decide whether
	 * to fetch it first.
	 */
	private String paintData;
	/**
	 * Text position captured by onLinkAction, so the chosen user name is inserted there when the
	 * mention picker returns.
	 */
	private int mentionPosition;

	public static EditWorkFragment newInstance(int workId) {
		EditWorkFragment fragment = new EditWorkFragment();
		Bundle args = new Bundle();
		args.putInt("workId", workId);
		fragment.setArguments(args);
		return fragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// A missing workId falls back to 0.
			workId = getArguments().getInt("workId", 0);
		}
		draftStore = new LocationHelper(
				getActivity().getApplicationContext());
		// Started here and stopped in onDestroy, so the location is tracked for the fragment's
		// whole life.
		draftStore.startLocation();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		editView = new EditWorkView(getContext());
		editView.setListener(this);
		return editView;
	}

	@Override
	public void onResume() {
		super.onResume();
		editView.setClickable(true);
	}

	@Override
	void initPresenter() {
		WorkEditApi editApi = new WorkEditApi();
		presenter = new ShapePresenter(this, editApi);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The response arrives in showWorkInfo, which fills the view.
		presenter.loadDetail(workId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		draftStore.destroy();
		presenter.detach();
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 marks a painting that was actually changed; any other result leaves
		// paintData and edited untouched.
		if (requestCode == REQUEST_PAINT
				&& resultCode == 2) {
			edited = true;
			byte[] thumbnail = data.getByteArrayExtra("thumbnail");
			editView.setPic(thumbnail);
			WorkDao dao = WorkDao.getInstance();
			// Re-reads the painting JSON stored under workId, then rewrites the cache with it
			// through saveDraft.
			paintData = dao.getWorkJson(workId);
			dao.close();
			saveDraft();
			paintingProperty = (WorkInfo) data.getSerializableExtra(
					"paintingProperty");
		} else if (requestCode == REQUEST_MENTION && data != null) {
			// The trailing space separates the mention from text typed afterwards.
			String userName = data.getStringExtra("name_key")
					+ " ";
			editView.insertText(mentionPosition, userName);
		}
	}

	/**
	 * Deletes every cached entry before saving, so the cache holds only this work's current
	 * paintData under workId.
	 */
	private void saveDraft() {
		WorkDao dao = WorkDao.getInstance();
		dao.deleteAll();
		CacheLabel label = new CacheLabel(workId, paintData);
		dao.save(label);
		dao.close();

	}

	@Override
	public void onLoadingStarted() {
		editView.showLoading();
	}

	@Override
	public void onLoadingFinished() {
		editView.hideLoading();
	}

	@Override
	public void onBack() {
		getActivity().finish();
	}

	@Override
	public void onUpload() {

	}

	@Override
	public void onCollectionsEdit(ArrayList<String> collections) {
		AddCollFragment fragment = AddCollFragment
				.newInstance(collections);

		fragment.setListener(this);

		getFragmentManager().beginTransaction()
				.addToBackStack((String) null)
				.add(R.id.content_fl, fragment)
				.addToBackStack((String) null)
				.commit();
	}

	@Override
	public void onDelete() {
		// Asks for confirmation; only the positive button removes the work, and the outcome comes
		// back through onWorkDeleted.
		android.support.v7.app.AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(getContext(),
				R.string.delete_asker);
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// do nothing

			}

		}).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				presenter.removeItem(workId);

			}

		});
		builder.show();
	}

	@Override
	public void onSave() {
		// A changed painting is scaled back from this screen's width, compressed to Base64 and
		// sent with the location. Otherwise only the description, publish type, customize flag and
		// collections are sent.
		if (edited) {
			// Stays 0, 0 when there is no location helper.
			double longitude = 0, latitude = 0;
			if (draftStore != null) {
				longitude = draftStore.getLongitude();
				latitude = draftStore.getLatitude();
			}
			try {
				String finalData = PaintUtils.compressToBase64(PaintUtils
						.normalizeJson(paintData, AppState.screenWidth));
				presenter.updateElement(workId, finalData,
						paintingProperty.getStatus(), longitude, latitude);
			} catch (Exception e) {
				MobclickAgent.reportError(getContext(), e);
				ToastUtils.show(getContext(),
						getString(R.string.edit_error));
			}
		} else {
			presenter.addGroup(workId, editView.getDesc(),
					editView.getPublishType(),
					editView.getCustomizeFlag(), editView.getCollections());
		}

	}

	@Override
	public void onEditWork(String pic) {
		// Without painting data, the image is fetched first and showText opens the painting screen
		// once it arrives; otherwise the screen opens at once.
		if (paintData == null) {
			presenter.loadImage(pic);
		} else {
			openPaintActivity();
		}
	}

	@Override
	public void showText(String paint) {
		// Decompresses from Base64, then scales to AppState.screenWidth; onSave undoes both with
		// normalizeJson and compressToBase64.
		paintData = PaintUtils.decompressFromBase64(paint);
		paintData = PaintUtils.scaleJson(paintData, AppState.screenWidth);
		saveDraft();
		openPaintActivity();
	}

	private void openPaintActivity() {
		Intent intent = new Intent(getContext(),
				PaintActivity.class);
		// The id under which saveDraft caches the painting, the same key onActivityResult reads
		// back.
		intent.putExtra("workCacheId", workId);
		if (editView.getWorkInfoModel().getTopic() != null){
			intent.putExtra("topicId", editView.getWorkInfoModel().getTopic().getTopicId());
			intent.putExtra("topictitle", editView.getWorkInfoModel().getTopic().getTitle());
		}
		intent.putExtra("model", 2);
		startActivityForResult(intent, REQUEST_PAINT);
	}

	@Override
	public void onWorkDeleted(BaseResponse2 response) {
		ToastUtils.show(getActivity(),
				getString(R.string.delete_success));
		// Result code 5 reports the change to the caller; FeedDetailFragment, for one, passes 5 up
		// and finishes when it receives it.
		getActivity().setResult(5);
		getActivity().finish();
	}

	@Override
	public void onLinkAction(int position) {
		mentionPosition = position;
		Intent intent = new Intent(getActivity(), MentionFriendActivity.class);
		startActivityForResult(intent, REQUEST_MENTION);

	}

	@Override
	public void onCustomizeHelp() {
		CustomizeDialog.start3(getActivity());

	}

	@Override
	public void onDescriptionEdited(BaseResponse2 response) {
		// A non-negative status counts as success; otherwise the server's message is shown and the
		// screen stays open.
		if (response.getStatus() >= 0) {
			ToastUtils.show(getActivity(),
					getString(R.string.edit_success));
			getActivity().setResult(5);
			getActivity().finish();
		} else {
			ToastUtils.show(getActivity(), response.getMessage());
		}

	}

	@Override
	public void onCollectionsChanged(ArrayList<String> collections) {
		editView.setCollections(collections);

	}

	@Override
	public void showWork(WorkResponse response) {
		// When the response carries a work, the text fields are sent next with addGroup, the same
		// call onSave makes when the painting is unchanged.
		if (response.getWork() != null) {
			presenter.addGroup(workId, editView.getDesc(),
					editView.getPublishType(),
					editView.getCustomizeFlag(), editView.getCollections());
		}

	}

	@Override
	public void showWorkInfo(cn.dorbevik.toshow.model.workdetail.WorkResponse response) {
		// openPaintActivity later reads the topic from this model.
		editView.setModel(response.getWork());
	}

}
