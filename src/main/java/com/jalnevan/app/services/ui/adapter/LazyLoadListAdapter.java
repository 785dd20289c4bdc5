/*
 * Drives page-by-page loading for a LazyLoadListView list. Scrolling to the bottom calls
 * doLazyLoad, which works out the next page number and asks the registered OnLazyLoadPagerListener
 * to fetch it. Results return through fillLocalData, fillLazyData or onLazyDataError. These append
 * rows, decide from the batch size whether another page exists, and switch the footer and the
 * optional EmptyView between loading, complete, empty and error states.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalnevan.app.base.ui.adapter.ListDataAdapter;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.LazyLoadListView;

import java.util.List;

public abstract class LazyLoadListAdapter<T> extends ListDataAdapter implements LazyLoadListView.OnLazyLoadListener {

    /** 列表开始分页的页码 */
    public static final int START_PAGE = 1;

    /** 是否正在加载 */
    public boolean isLoadOver = false;
    /** 此类处理获取更多时的相关控制 */
    public boolean lazyEnable = true;

    /** 此类处理获取更多时的相关控制 */
    public boolean isComplete = false;

    /** 是否为本地缓存的数据，避免在向服务器拉取数据时出现重复数据的情况 */
    protected boolean isLocalData = false;

    /** 需要获取第几页数据 */
    protected int page = START_PAGE;

    /** 每一页数据大小 */
    protected int pageSize = 20;

    /** 服务器返回的数据是否存在下一页 */
    protected boolean morePage = true;

    /** 上下文 */
    protected Context context;

    /** 布局泛化 */
    protected LayoutInflater inflater;

    /** 需要处理分页的ListView */
    protected LazyLoadListView listView;

    /** 提供EmptyView的情况更新此类控制 */
    protected EmptyView emptyView;

    protected OnLazyLoadPagerListener onLazyLoadPagerListener;

    public void setOnLazyPagerListener(OnLazyLoadPagerListener onLazyLoadPagerListener) {
        this.onLazyLoadPagerListener = onLazyLoadPagerListener;
    }

    /**
     * 分页加载回调接口，当列表滚动到底部时需要调用doLazyLoad()方法完成分页加载
     */
    public static abstract class OnLazyLoadPagerListener {
        /** page:当前获取的页码（或者需要获取的第几页数据），pageSize:每页数据的大小 */
        public abstract void onLazy(int page, int pageSize);

        /** resetAndLoad()重置后、doLazyLoad()前调用，可进入UI加载删除掉本地数据... */
        public void onLocal() {

        }
    }

    public LazyLoadListAdapter(Context context, LazyLoadListView listView) {
        this(context, listView, null);
    }

    /**
     * listView must be non-null because it is always dereferenced. A null context leaves inflater
     * null, so inflatView would then fail. The empty view's refresh click re-runs doLazyLoad
     * without a reset, so the page is recomputed from the rows already held.
     */
    public LazyLoadListAdapter(Context context, LazyLoadListView listView, EmptyView emptyView) {
        super(context);
        this.context = context;
        this.listView = listView;
        if (this.context != null) {
            this.inflater = LayoutInflater.from(this.context);
        }
        if (emptyView != null) {
            this.emptyView = emptyView;
            this.listView.setEmptyView(this.emptyView);
            this.emptyView.setOnRefreshClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doLazyLoad();
                }
            });
        }
        this.listView.setOnLazyLoadListener(this);
        this.listView.setAdapter(this);
    }

    /**
     * 设置页面大小，默认为20
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public void doLazyLoad() {
        if (onLazyLoadPagerListener != null) {
            isLoadOver = true;
            // 设置加载状态
            setLoadingStatus();
            // Guards the division below against a zero or negative page size.
            if (pageSize <= 0) {
                pageSize = 10;
            }
            // 只有使用本地数据缓存时才会需要第一页的分页页号，其余情况直接根据当前adapter的数据大小/每页数据大小 来获取页码值
            int page = 0;
            // The page follows from the rows held: 40 rows at 20 per page gives 40/20+1 = 3, and a
            // partial 45 also gives 3. Cached local rows are not counted, so the request restarts
            // at START_PAGE.
            if (!isLocalData) {
                page = dataSource.size() / pageSize + 1;
            } else {
                page = START_PAGE;
            }
            onLazyLoadPagerListener.onLazy(page, pageSize);
        } else {
            // With no listener nothing can load more, so the footer's lazy-load UI is turned off.
            lazyEnable = false;
            listView.setCanLazyLoadUI(false);
        }
    }

    /** 重置并重新进行分页加载,需要进行分页请求时调用此方法会完成model、adapter的重置工作并自动调用doLazyLoad() */
    public void resetAndLoad() {
        // reset clears the rows first, so the next page computes to START_PAGE. onLocal runs in
        // between, letting the listener fill cached rows, which set isLocalData, before the
        // request goes out.
        reset();
        if (onLazyLoadPagerListener != null) {
            onLazyLoadPagerListener.onLocal();
        }
        doLazyLoad();
    }

    public void reset() {
        lazyEnable = true;
        isComplete = false;
        isLoadOver = false;
        morePage = false;
        dataSource.clear();
        notifyDataSetChanged();
    }

    public void fillLocalData(List<T> datas) {
        if (datas != null && datas.size() > 0) {
            isLocalData = true;
            fillData(datas);
        }
    }

    public void fillLazyData(List<T> datas) {
        isLoadOver = false;
        // The first server batch after cached rows clears them, so cached and server rows are
        // never mixed.
        if (isLocalData) {
            // 服务器数据到达后替换掉本地缓存数据
            isLocalData = false;
            dataSource.clear();
        }
        fillData(datas);
        // The empty view takes over and the footer hides only when nothing at all is shown.
        if (getCount() == 0) {
            setEmptyStatus(getEmptyHintText());
            listView.hideFooter();
        }
    }

    protected void fillData(List<T> datas) {
        listView.setLoadResultUI(true);
        if (datas != null) {
            if (datas.size() > 0) {
                addAll(datas);
            }
        }
        // A batch shorter than pageSize ends paging, e.g. 13 rows at 20 per page. Exactly 20 keeps
        // paging open, and null counts as the end.
        morePage = hasMorePage(datas);
        if (!morePage) {
            listView.setLoadResultCompleteUI();
            listView.setCanLazyLoadUI(false);
            lazyEnable = false;
            isComplete = true;
        }
        notifyDataSetChanged();
    }

    /**
     * 服务器返回数据失败时调用此方法，列表没有数据时显示错误状态（返回码为"002"时显示重新载入），
     * 否则在底部显示加载失败
     */
    public void onLazyDataError(String msgCode, String msg) {
        // If rows are on screen, the failure shows in the footer and the rows stay visible. An
        // empty list shows the error through the empty view.
        isLoadOver = false;
        if (getCount() == 0) {
            setNetErrorStatus(msgCode, msg);
            listView.hideFooter();
        } else {
            listView.setLoadResultUI(false);
        }
    }

    protected int getEmptyHintText() {
        return R.string.no_data;
    }

    protected boolean hasMorePage(List<T> datas) {
        return datas != null && datas.size() >= pageSize;
    }

    /** 设置正在加载状态 */
    public void setLoadingStatus() {
        if (emptyView != null) {
            emptyView.setLoadingStatus();
        }
    }

    /** 设置列表暂无数据状态 */
    public void setEmptyStatus(int cause) {
        if (emptyView != null) {
            emptyView.setEmptyStatus(cause);
        }
    }

    /** 设置网络异常状态 */
    protected void setNetErrorStatus(String msgCode, String msg) {
        if (emptyView != null) {
            // REQUEST_NETWORK_ERROR shows the reload state with the code and message; any other
            // code shows the generic network error.
            if (HError.REQUEST_NETWORK_ERROR.equals(msgCode)) {
                emptyView.setReloadState(msgCode, msg);
            } else {
                emptyView.setNetErrorStatus();
            }
        }
    }

    /**
     * Inflates with no parent, so the root layout params in the layout file are not applied.
     */
    public View inflatView(int layoutId) {
        return inflater.inflate(layoutId, null);
    }
}
