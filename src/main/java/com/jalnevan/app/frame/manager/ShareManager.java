/*
 * Wraps the Umeng social SDK so one Activity can share web pages, music, video, emoji, files, text
 * or images, and can fetch a platform user's profile. The constructor obtains the SDK handle and
 * one ShareAction, which every share method then reconfigures with platform, media and callback
 * before calling share(). Images and thumbnails are not passed to the share calls: setImage and
 * setImageThumb store them in fields that later calls read, so they must be set first. shareImage
 * throws if no image was set, while the web, music, video and emoji shares attach the thumbnail
 * only when one exists. The host Activity must pass its activity results to onActivityResult so
 * the SDK receives them.
 */
package com.jalnevan.app.frame.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;

/**
 * <p> 描述: 分享模块
 */

public class ShareManager {

    /**
     * Created in the constructor and reused by every share call, so settings from one call are
     * simply overwritten by the next; the else branches only rebuild it, from the method's own
     * context argument, if it is null.
     */
    private ShareAction shareAction;
    /**
     * Used for user-info lookup and for forwarding activity results; getPlatformInfo obtains it
     * again if it is null.
     */
    private UMShareAPI umShareAPI;
    /**
     * Read only by shareImage, which throws if it is still null; each setImage overload replaces
     * it, and it stays set across shares.
     */
    private UMImage image;
    /**
     * Optional thumbnail attached to web, music, video and emoji shares whenever non-null; it is
     * kept for later shares until replaced.
     */
    private UMImage thumb;
    /**
     * The Activity given at construction; the image setters use it and do nothing at all when it
     * is null.
     */
    private Activity context;

    public ShareManager(Activity context) {
        this.context = context;
        // The SDK handle comes from the Activity, so this manager is tied to that Activity's
        // lifetime.
        this.umShareAPI = UMShareAPI.get(context);
        this.shareAction = new ShareAction(context);
    }

    /**
     * 设置分享的图片
     */
    public void setImage(String imageUrl) {
        // With a null context the call is silently ignored and any earlier image is kept.
        if (context != null) {
            image = new UMImage(context, imageUrl);
        }
    }

    /**
     * 设置分享的图片
     */
    public void setImage(File imageFile) {
        if (context != null) {
            image = new UMImage(context, imageFile);
        }
    }

    /**
     * 设置分享的图片
     */
    public void setImage(int imageResources) {
        if (context != null) {
            image = new UMImage(context, imageResources);
        }
    }

    /**
     * 设置分享的图片
     */
    public void setImage(Bitmap imageBitmap) {
        if (context != null) {
            image = new UMImage(context, imageBitmap);
        }
    }

    /**
     * 设置分享的图片
     */
    public void setImage(byte[] imageBytes) {
        // Same null-context guard as the other overloads, written without braces.
        if (context != null)
            image = new UMImage(context, imageBytes);
    }

    /**
     * 设置分享图片的缩略图
     */
    public void setImageThumb(String imageUrl) {
        // The thumbnail follows the same null-context rule as the image setters.
        if (context != null) {
            thumb = new UMImage(context, imageUrl);
        }
    }

    /**
     * 设置分享图片的缩略图
     */
    public void setImageThumb(File file) {
        if (context != null) {
            thumb = new UMImage(context, file);
        }
    }

    /**
     * 设置分享图片的缩略图
     */
    public void setImageThumb(int imageResources) {
        if (context != null) {
            thumb = new UMImage(context, imageResources);
        }
    }

    /**
     * 设置分享图片的缩略图
     */
    public void setImageThumb(Bitmap imageBitmap) {
        if (context != null) {
            thumb = new UMImage(context, imageBitmap);
        }
    }

    /**
     * 设置分享图片的缩略图
     */
    public void setImageThumb(byte[] imageBytes) {
        if (context != null) {
            thumb = new UMImage(context, imageBytes);
        }
    }

    /**
     * 分享一个网页
     *
     * @param context    上下文
     * @param shareMedia 分享目标
     * @param url        要分享页面的url
     * @param title      页面的标语
     * @param des        页面的描述
     * @param listener   分享回调
     */
    public void shareUrl(Activity context, SHARE_MEDIA shareMedia, String url, String title, String des, UMShareListener listener) {
        // url, shareMedia and listener are required and fail fast with a NullPointerException;
        // title and des are optional and are skipped when null.
        if (url == null) throw new NullPointerException("url == null");
        if (shareMedia == null) throw new NullPointerException("shareMedia == null");
        if (listener == null) throw new NullPointerException("listener == null");
        UMWeb umWeb = new UMWeb(url);
        if (title != null) {
            umWeb.setTitle(title);
        }
        // Uses whatever thumbnail an earlier setImageThumb call stored.
        if (thumb != null) {
            umWeb.setThumb(thumb);
        }
        if (des != null) {
            umWeb.setDescription(des);
        }
        // After construction the field is non-null, so this first branch is the normal path.
        if (shareAction != null) {
            shareAction.setPlatform(shareMedia);
            shareAction.withMedia(umWeb);
            shareAction.setCallback(listener);
            shareAction.share();
        } else {
            // Rebuilt with the context parameter rather than the stored field.
            shareAction =  new ShareAction(context);
            shareAction.setPlatform(shareMedia);
            shareAction.withMedia(umWeb);
            shareAction.setCallback(listener);
            shareAction.share();
        }
    }

    /**
     * 分享音乐
     *
     * @param context    上下文
     * @param shareMedia 分享目标
     * @param musicUrl   音乐的url
     * @param shareText  要分享的文字
     * @param title      音乐的名字
     * @param des        音乐的描述
     * @param targetUrl  音乐的目标的url
     * @param listener   分享回调
     */
    public void shareMusic(Activity context, SHARE_MEDIA shareMedia, String musicUrl, String shareText, String title, String des, String targetUrl, UMShareListener listener) {
        if (musicUrl == null) throw new NullPointerException("musicUrl == null");
        if (shareMedia == null) throw new NullPointerException("shareMedia == null");
        if (listener == null) throw new NullPointerException("listener == null");
        // musicUrl is the only required content; title, target URL, thumbnail, description and
        // share text are each applied only when non-null.
        UMusic umMusic = new UMusic(musicUrl);
        if (title != null) {
            umMusic.setTitle(title);
        }
        if (targetUrl != null) {
            // The target URL is the link the shared music entry points to.
            umMusic.setmTargetUrl(targetUrl);
        }
        if (thumb != null) {
            umMusic.setThumb(thumb);
        }
        if (des != null) {
            umMusic.setDescription(des);
        }
        if (shareAction != null ) {
            // Optional text sent together with the music media.
            if (shareText != null) {
                shareAction.withText(shareText);
            }
            shareAction.setPlatform(shareMedia);
            shareAction.withMedia(umMusic);
            shareAction.setCallback(listener);
            shareAction.share();
        } else {
            shareAction =  new ShareAction(context);
            if (shareText != null) {
                shareAction.withText(shareText);
            }
            shareAction.setPlatform(shareMedia);
            shareAction.withMedia(umMusic);
            shareAction.setCallback(listener);
            shareAction.share();
        }
    }

    /**
     * 分享视频
     */
    public void shareVideo(Activity context, SHARE_MEDIA shareMedia, String videoUrl,
                           String shareText, String title, String des, UMShareListener listener) {
        if (videoUrl == null) throw new NullPointerException("videoUrl == null");
        if (shareMedia == null) throw new NullPointerException("shareMedia == null");
        if (listener == null) throw new NullPointerException("listener == null");
        // Built the same way as music, but without a target URL.
        UMVideo umVideo = new UMVideo(videoUrl);
        if (title != null) {
            umVideo.setTitle(title);
        }
        if (thumb != null) {
            umVideo.setThumb(thumb);
        }
        if (des != null) {
            umVideo.setDescription(des);
        }
        if (shareAction != null) {
            if (shareText != null) {
                shareAction.withText(shareText);
            }
            shareAction.setPlatform(shareMedia);
            shareAction.withMedia(umVideo);
            shareAction.setCallback(listener);
            shareAction.share();
        } else {
            shareAction =  new ShareAction(context);
            if (shareText != null) {
                shareAction.withText(shareText);
            }
            shareAction.setPlatform(shareMedia);
            shareAction.withMedia(umVideo);
            shareAction.setCallback(listener);
            shareAction.share();
        }
    }

    /**
     * 分享表情
     */
    public void shareEmoji(Activity context, SHARE_MEDIA shareMedia, String emojiUrl, UMShareListener listener) {
        if (emojiUrl == null) throw new NullPointerException("emojiUrl == null");
        if (shareMedia == null) throw new NullPointerException("shareMedia == null");
        if (listener == null) throw new NullPointerException("listener == null");
        // Unlike the other media types, the emoji is built with the context parameter, so a null
        // context reaches the SDK here.
        UMEmoji umEmoji = new UMEmoji(context, emojiUrl);
        if (thumb != null) {
            umEmoji.setThumb(thumb);
        }
        if (shareAction != null) {
            shareAction.setPlatform(shareMedia);
            shareAction.withMedia(umEmoji);
            shareAction.setCallback(listener);
            shareAction.share();
        } else {
            shareAction =  new ShareAction(context);
            shareAction.setPlatform(shareMedia);
            shareAction.withMedia(umEmoji);
            shareAction.setCallback(listener);
            shareAction.share();
        }
    }

    /**
     * 分享文件
     */
    public void shareFile(Activity context, SHARE_MEDIA shareMedia, File file, UMShareListener listener) {
        if (file == null) throw new NullPointerException("file == null");
        if (shareMedia == null) throw new NullPointerException("shareMedia == null");
        if (listener == null) throw new NullPointerException("listener == null");
        // Files go through withFile, with no media object and no thumbnail.
        if (shareAction != null) {
            shareAction.setPlatform(shareMedia);
            shareAction.withFile(file);
            shareAction.setCallback(listener);
            shareAction.share();
        } else {
            shareAction =  new ShareAction(context);
            shareAction.setPlatform(shareMedia);
            shareAction.withFile(file);
            shareAction.setCallback(listener);
            shareAction.share();
        }
    }

    /**
     * 分享文字
     */
    public void shareText(Activity context, SHARE_MEDIA shareMedia, String shareText, UMShareListener listener) {
        // shareText is the required content here; a null value throws before the share action is
        // touched.
        if (shareText == null) throw new NullPointerException("请先设置需要分享的图片");
        if (shareMedia == null) throw new NullPointerException("shareMedia == null");
        if (listener == null) throw new NullPointerException("listener == null");
        if (shareAction != null) {
            shareAction.withText(shareText);
            shareAction.setPlatform(shareMedia);
            shareAction.setCallback(listener);
            shareAction.share();
        } else {
            shareAction =  new ShareAction(context);
            shareAction.withText(shareText);
            shareAction.setPlatform(shareMedia);
            shareAction.setCallback(listener);
            shareAction.share();
        }
    }

    /**
     * 分享图片
     *
     * @param context    上下文
     * @param shareMedia 分享目标
     * @param shareText  要分享的文字
     * @param listener   分享回调
     */
    public void shareImage(Activity context, SHARE_MEDIA shareMedia, String shareText, UMShareListener listener) {
        // setImage must have been called before this; otherwise it throws at once and nothing is
        // shared.
        if (image == null) throw new NullPointerException("请先设置需要分享的图片");
        if (shareMedia == null) throw new NullPointerException("shareMedia == null");
        if (listener == null) throw new NullPointerException("listener == null");
        if (shareAction != null ) {
            if (shareText != null) {
                shareAction.withText(shareText);
            }
            shareAction.setPlatform(shareMedia);
            shareAction.withMedia(image);
            shareAction.setCallback(listener);
            shareAction.share();
        } else {
            shareAction =  new ShareAction(context);
            if (shareText != null) {
                shareAction.withText(shareText);
            }
            shareAction.setPlatform(shareMedia);
            shareAction.withMedia(image);
            shareAction.setCallback(listener);
            shareAction.share();
        }
    }

    /**
     * 通过第三方授权获取平台用户信息
     */
    public void getPlatformInfo(Activity context, SHARE_MEDIA shareMedia, UMAuthListener listener) {
        // The handle is obtained lazily in case it was never set.
        if (umShareAPI == null) {
            umShareAPI = UMShareAPI.get(context);
        }
        UMShareConfig cfg = new UMShareConfig();
        // A new config is built on each call, turning on authorization when fetching user info,
        // and then applied to the shared SDK handle.
        cfg.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(cfg);
        // The profile, or a failure, is reported asynchronously through the listener.
        umShareAPI.getPlatformInfo(context, shareMedia, listener);
    }

    /**
     * Call this from the host Activity's onActivityResult; if the SDK handle is missing, the
     * result is dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (umShareAPI != null) umShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
