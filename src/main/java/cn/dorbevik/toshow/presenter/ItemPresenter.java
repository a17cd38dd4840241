package cn.dorbevik.toshow.presenter;

/**
 * 聊天会话列表及其操作。
 */
public interface ItemPresenter extends Presenter {

    /**
     * 加载列表分页数据
     */
    void loadPage(int offset, int limit);

    /**
     * 标记会话已读，不处理结果
     */
    void like(int position);

    /**
     * 删除会话
     */
    void removeItem(int position);
}
