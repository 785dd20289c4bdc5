/*
 * Adds paging to a RecyclerView adapter. One footer row always follows the data, and an optional
 * header takes position 0, so data indices shift by one when a header exists. When
 * LoadMoreRecyclerView reports the end of the list, onLoadMore computes the next page from the
 * rows held and hands it to the OnLoadPagerListener. Results return via fillLocalData,
 * fillLoadData or onLoadDataError, which set the boolean flags that onBindViewHolder reads to show
 * the footer as loading, complete, error or hidden. They also switch the optional EmptyView
 * through setEmptyViewState, and reset clears data and flags so that resetAndLoad starts again
 * from start_page.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalnevan.app.base.ui.adapter.RecyclerViewBaseAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;

import java.util.List;

public abstract class LoadMoreRecyclerAdapter<E> extends RecyclerViewBaseAdapter<RecyclerView.ViewHolder, E> implements
        LoadMoreRecyclerView.LoadMoreListener {

    /**
     * getItemViewType reserves values 0 to 2. Row types from getItemViewTypes must avoid 1 and 2,
     * which would be routed to the footer or header holders.
     */
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_HEADER = 2;  //说明是带有Header的
    public static final int TYPE_NORMAL = 0;  //说明是不带有header和footer的
    public View headerView;
    private LoadMoreRecyclerAdapter.OnLoadPagerListener mOnLoadPagerListener;     //底部加载更多的监听事件
    /** 列表开始分页的页码 */
    public int start_page = 1;
    /** 此类处理获取更多时的相关控制 */
    public boolean isLoading = false;
    /**
     * onBindViewHolder reads these footer flags in the order isLoading, isComplete, isError,
     * isHideFootView; isHide overrides all of them.
     */
    public boolean isComplete = false;
    public boolean isLoadingOk = false;
    public boolean isError = false;
    protected boolean morePage = false;
    /**
     * Set once any batch has been filled, and cleared again by reset.
     */
    private boolean isEmptyViewComplete = false;
    /** 是否为本地缓存的数据，避免在向服务器拉取数据时出现重复数据的情况 */
    protected boolean isLocalData = false;
    /** 需要获取第几页数据 */
    public int page = start_page;
    /**
     * When true, the footer is hidden whatever the other flags say, and the end of paging hides it
     * instead of showing the complete text.
     */
    protected boolean isHide = true;
    protected boolean isHideFootView = false;
    /** 每一页数据大小 */
    public int pageSize = 20;
    private String loadingString;
    private String loadingCompleteString;
    private String loadingErrorString;
    protected boolean isShowHeaderView = false;
    private EmptyView emptyView;
    private View.OnClickListener refreshListener;

    public LoadMoreRecyclerAdapter(Context context, LoadMoreRecyclerView loadMoreAbleRecyclerView) {
        this(context, loadMoreAbleRecyclerView, null);
    }

    /**
     * The default strings are read from resources here, so the setters can only replace them
     * afterwards. The empty view's retry click goes to the custom listener if one is set;
     * otherwise it re-runs onLoadMore.
     */
    public LoadMoreRecyclerAdapter(Context context, LoadMoreRecyclerView loadMoreAbleRecyclerView,
                                   EmptyView emptyView) {
        super(context);
        if (loadMoreAbleRecyclerView == null) {
            throw new NullPointerException("LoadMoreRecyclerView == null");
        }
        loadingString = normalLoadingString();
        loadingCompleteString = normalLoadingCompleteString();
        loadingErrorString = normalLoadingErrorString();
        loadMoreAbleRecyclerView.setLoadMoreListener(this);
        if (emptyView != null) {
            this.emptyView = emptyView;
            this.emptyView.setOnRefreshClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (refreshListener != null) {
                        refreshListener.onClick(v);
                    } else {
                        onLoadMore();
                    }
                }
            });
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar mProgressBar;
        public ImageView icon;
        public TextView loadingTitle;
        public View itemView;

        public FootViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            icon = (ImageView) itemView.findViewById(R.id.iv_footer_icon);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.load_list_foot_progressbar);
            loadingTitle = (TextView) itemView.findViewById(R.id.load_list_foot_title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {

            // getHeaderView returns null when there is no header, so TYPE_HEADER must only be
            // produced when headerView is set.
            holder = getHeaderView();
        } else if (viewType == TYPE_FOOTER) {
            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_list_footer, parent, false);
            holder = new FootViewHolder(footView);

        } else {
            holder = onCreateViewHolders(parent, viewType);
        }
        return holder;

    }

    public abstract RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType);


    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        int Type = getItemViewType(position);
        switch (Type) {
            case TYPE_HEADER:
                onBindHeaderViewHolder(holder, position);
                break;
            case TYPE_FOOTER:
                FootViewHolder loadMoreHolder = (FootViewHolder) holder;
                // isHide wins over every other state. If no flag matches, the footer's views keep
                // whatever state they already had.
                if (isHide) {
                    loadMoreHolder.itemView.setVisibility(View.GONE);
                } else {
                    if (isLoading) {    //正在加载更多
                        loadMoreHolder.icon.setVisibility(View.GONE);
                        loadMoreHolder.itemView.setVisibility(View.VISIBLE);
                        loadMoreHolder.mProgressBar.setVisibility(View.VISIBLE);
                        loadMoreHolder.loadingTitle.setText(loadingString);
                    } else if (isComplete) {
                        loadMoreHolder.icon.setVisibility(View.VISIBLE);
                        loadMoreHolder.itemView.setVisibility(View.VISIBLE);
                        loadMoreHolder.mProgressBar.setVisibility(View.GONE);
                        loadMoreHolder.loadingTitle.setText(loadingCompleteString);
                    } else if (isError) {
                        loadMoreHolder.icon.setVisibility(View.GONE);
                        loadMoreHolder.itemView.setVisibility(View.VISIBLE);
                        loadMoreHolder.mProgressBar.setVisibility(View.GONE);
                        loadMoreHolder.loadingTitle.setText(loadingErrorString);
                    } else if (isHideFootView) {
                        loadMoreHolder.itemView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                onBindViewHolders(holder,
                        headerView != null ? position - 1 : position);
                break;
        }
    }

    /** 正常填充数据 */
    public abstract void onBindViewHolders(RecyclerView.ViewHolder holder, int position);

    @Override
    public int getItemViewType(int position) {
        int itemViews = TYPE_NORMAL;
        // The last position is checked first, so with no data the only row, or the row after the
        // header, is the footer.
        if (getItemCount() - 1 == position) {
            itemViews = TYPE_FOOTER;
        } else if (headerView != null && position == 0) {
            itemViews = TYPE_HEADER;
        } else {
            itemViews = getItemViewTypes(headerView != null ? position - 1 : position);
            // -1 from the hook means the subclass defines no type of its own.
            if (itemViews == -1) {
                itemViews = TYPE_NORMAL;
            }
        }
        return itemViews;
    }

    /** 正常itemViewType */
    public int getItemViewTypes(int position) {
        return -1;
    }

    @Override
    public int getItemCount() {
        // Counts the footer row plus one for a header, e.g. a header and 5 items gives 7.
        // getItemCounts receives that extra count and may return a full total; -1 keeps the
        // default.
        int nums = 1;
        if (headerView != null) {
            nums += 1;
        }
        int itemCounts = getItemCounts(nums);
        if (itemCounts == -1) {
            itemCounts = (dataList != null ? dataList.size() : 0) + nums;
        }
        return itemCounts;
    }

    public int getItemCounts(int comparison) {
        return -1;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid, the header and footer span every column instead of sitting in one.
        if (getItemCount() >= 1 && lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (this.headerView != null && holder.getLayoutPosition() == 0) {
                p.setFullSpan(true);
            }
            if (holder.getLayoutPosition() == (getItemCount() - 1)) {
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public void onLoadMore() {

        if (mOnLoadPagerListener != null) {
            isLoading = true;
            // Shows loading in the empty view only until a batch has been filled since the last
            // reset.
            if (!isEmptyViewComplete) {
                setEmptyViewState(EmptyView.LOADING_STATE, null, null);
            }
            // The next page follows from the rows held, e.g. 40 rows at 20 per page gives 1 + 2 =
            // 3. Cached local rows are not counted, so the request asks for start_page.
            int pageS = start_page;
            if (!isLocalData) {
                pageS += dataList.size() / pageSize;
            }
            mOnLoadPagerListener.onLoad(pageS, pageSize);
        } else {
            // With no listener no more can be loaded, so the footer is marked hidden.
            isLoadingOk = false;
            isComplete = false;
            isError = false;
            isHideFootView = true;
        }
    }

    /** 只添加本地数据 */
    public void fillLocalData(List<E> list) {
        // Existing rows are dropped first. isLocalData is set only after filling, so the next
        // fillLoadData replaces these cached rows.
        if (list != null && list.size() > 0) {
            dataList.clear();
            fillLoadData(list);
            isLocalData = true;
        }
    }

    public void fillLoadData(List<E> list) {
        if (isLocalData) {
            isLocalData = false;
            dataList.clear();
        }
        fillData(list);
        // The empty threshold counts only the footer, or the footer and header when the header is
        // not counted as content. For example, a header with isShowHeaderView false and no data
        // gives 2 rows, which counts as empty.
        int value = 1;
        if (headerView != null && !isShowHeaderView) {
            value = 2;
        }
        if (getItemCount() <= value) {
            // Runs after fillData has hidden the empty view, and replaces that with the empty
            // state.
            setEmptyViewState(EmptyView.EMPTY_STATE, null, null);
            isLoading = false;
            isComplete = false;
            isError = false;
            isHideFootView = true;
            notifyDataSetChanged();
        }
    }

    public void fillData(List<E> list) {
        if (list != null) {
            if (list.size() > 0) {
                dataList.addAll(list);
            }
        }
        // A batch shorter than pageSize, or null, ends paging, e.g. 13 rows at 20 per page.
        morePage = hasMorePage(list);
        if (!morePage) {
            isLoadingOk = false;
            isLoading = false;
            isError = false;
            if (isHide) {
                isComplete = false;
                isHideFootView = true;
            } else {
                isComplete = true;
            }
        }
        notifyDataSetChanged();
        // The empty view is hidden after every batch, even an empty one; fillLoadData shows it
        // again when no rows exist.
        setEmptyViewState(EmptyView.COMPLETE_STATE, null, null);
        isEmptyViewComplete = true;
    }

    protected boolean hasMorePage(List<E> datas) {
        return datas != null && datas.size() >= pageSize;
    }

    /** 服务器返回数据失败时调用此方法 */
    public void onLoadDataError(String msgCode, String messageStr) {
        isLoading = false;
        isComplete = false;
        int value = 1;
        if (headerView != null && !isShowHeaderView) {
            value = 2;
        }
        // If rows are present, the footer shows the error text. Otherwise the empty view shows the
        // error and the footer hides.
        if (getItemCount() <= value) {
            setEmptyViewState(EmptyView.ERROR_STATE, msgCode, messageStr);
            isError = false;
            isHideFootView = true;
        } else {
            isError = true;
        }
        notifyDataSetChanged();
    }

    public abstract static class OnLoadPagerListener {
        /** page:当前获取的页码（或者需要获取的第几页数据），pageSize:每页数据的大小 */
        public abstract void onLoad(int page, int pageSize);

        /** resetAndLoad()重置后、onLoadMore()前调用，可进入UI加载删除掉本地数据... */
        public void onLocal() {
        }
    }

    /** 重置并重新进行分页加载,需要进行分页请求时调用此方法会完成model、adapter的重置工作并自动调用onLoadMore() */
    public void resetAndLoad() {
        // reset empties the rows and clears isLocalData, so the page computes to start_page.
        // onLocal runs before the request, so a listener can fill cached rows first.
        reset();
        if (mOnLoadPagerListener != null) {
            mOnLoadPagerListener.onLocal();
        }
        onLoadMore();
    }

    /** 重置 */
    public void reset() {
        isLoadingOk = true;
        isComplete = false;
        isHideFootView = false;
        isLoading = false;
        isError = false;
        isLocalData = false;
        // Lets the next onLoadMore show loading in the empty view again.
        isEmptyViewComplete = false;
        dataList.clear();
        notifyDataSetChanged();
    }

    /** 是否隐藏加载更多在滚动至底部的隐藏操作请使用此方法 true：隐藏false：显示 */
    public void isHideFootView(boolean isHide) {
        this.isHide = isHide;
    }

    /**
     * 设置页面大小，默认为20
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** 分页加载回调接口，当列表滚动到底部时需要调用onLoadMore()方法完成分页加载 */
    public void setOnLazyPagerListener(OnLoadPagerListener onLoadPagerListener) {
        this.mOnLoadPagerListener = onLoadPagerListener;
    }

    /** 设置EmptyView的state */
    public void setEmptyViewState(int cause, String msgCode, String msg) {
        if (emptyView != null) {
            // The view is made visible before the switch. COMPLETE_STATE then hides it, and an
            // unknown cause leaves it visible with its old content.
            emptyView.setVisibility(View.VISIBLE);
            switch (cause) {
                case EmptyView.LOADING_STATE:
                    emptyView.setLoadingStatus();
                    break;
                case EmptyView.EMPTY_STATE:
                    emptyView.setEmptyStatus(R.string.no_data);
                    break;
                case EmptyView.ERROR_STATE:
                    // REQUEST_NETWORK_ERROR shows the network error state; any other code shows
                    // the reload state with the code and message.
                    if (HError.REQUEST_NETWORK_ERROR.equals(msgCode)) {
                        emptyView.setNetErrorStatus();
                    } else {
                        emptyView.setReloadState(msgCode, msg);
                    }
                    break;
                case EmptyView.COMPLETE_STATE:
                    emptyView.hide();
                    break;
            }
        }
    }

    /** 局部头，如果没有局部头则传null */
    public void addHeaderView(View headerView) {
        // The header takes position 0 and adds one row to getItemCount; passing null removes it.
        this.headerView = headerView;
    }

    private LoadMoreRecyclerAdapter.HeaderViewHolder getHeaderView() {
        return headerView != null ? new HeaderViewHolder(headerView) : null;
    }

    /** 头部视图是否算作列表内容（影响空状态的判断） */
    public void isShowHeaderView(boolean isShowHeaderView) {
        // When true, a header-only list is not treated as empty: a header with no data gives 2
        // rows, which is above the threshold of 1.
        this.isShowHeaderView = isShowHeaderView;
    }

    /** 默认正在加载的文本 */
    public void setLoadingString(String loadingString) {
        // Null is ignored, which keeps the resource default.
        if (loadingString != null) {
            this.loadingString = loadingString;
        }
    }

    private String normalLoadingString() {
        return context.getResources().getString(R.string.lazy_refreshing);
    }

    /** 默认已加载完毕的文本 */
    public void setLoadingCompleteString(String loadingCompleteString) {
        if (loadingCompleteString != null) {
            this.loadingCompleteString = loadingCompleteString;
        }
    }

    private String normalLoadingCompleteString() {
        return context.getResources().getString(R.string.lazy_refresh_complete);
    }

    /** 默认加载错误的文本 */
    public void setLoadingErrorString(String loadingErrorString) {
        if (loadingErrorString != null) {
            this.loadingErrorString = loadingErrorString;
        }
    }

    private String normalLoadingErrorString() {
        return context.getResources().getString(R.string.lazy_refresh_fail);
    }

    /** 自定义空布局监听 */
    public void setEmptyViewRefreschClick(View.OnClickListener listener) {
        // Replaces the empty view's default retry, which otherwise calls onLoadMore.
        this.refreshListener = listener;
    }

}
