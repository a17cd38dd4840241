/*
 * Shows up to four work images for a topic in a row that collapses when there is nothing to show.
 * setModel stores the list and redraws at once. A null or empty list hides the row. Otherwise
 * images load into the four slots in order until the list runs out.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.work2.WorkBrief;

import java.util.List;

public class TopicWorksView extends LinearLayout {
    @BindView(R.id.works) LinearLayout works;
    @BindView(R.id.work0) SquaredImageView work0;
    @BindView(R.id.work1) SquaredImageView work1;
    @BindView(R.id.work2) SquaredImageView work2;
    @BindView(R.id.work3) SquaredImageView work3;

    /**
     * Read only by the redraw that setModel triggers.
     */
    private List<WorkBrief> workList;

    private GlideImageLoader imageLoader;

    public TopicWorksView(Context context) {
        super(context);
        init();
    }

    public TopicWorksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopicWorksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicWorksView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_topic_works, this, true);
        ButterKnife.bind(this);
        imageLoader = new GlideImageLoader(getContext());
    }

    public void setModel(List<WorkBrief> workList){
        this.workList = workList;
        updateWorks();
    }

    private void updateWorks(){
        if(workList != null){
            // A size is never negative, so this is the empty case.
            if(workList.size()<=0)
                works.setVisibility(GONE);
            else{
                // The row is made visible again here, because an earlier empty or null model may
                // have hidden it.
                works.setVisibility(VISIBLE);
                // 作品不足四个时，后面的位置不加载
                try{
                    // Loading stops at the first failure. With two works, work0 and work1 load,
                    // get(2) throws and is caught, and work2 and work3 keep whatever they showed
                    // before. A null element also ends loading at its slot.
                    imageLoader.load(workList.get(0).getImageUrl(), work0);
                    imageLoader.load(workList.get(1).getImageUrl(), work1);
                    imageLoader.load(workList.get(2).getImageUrl(), work2);
                    imageLoader.load(workList.get(3).getImageUrl(), work3);

                }
                catch(NullPointerException | IndexOutOfBoundsException ignore){}
            }
        }
        else
            works.setVisibility(GONE);
    }
}
