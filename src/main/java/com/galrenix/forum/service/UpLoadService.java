/*
 * Runs background upload-and-publish jobs (forum posts, replies, Pai posts, avatars, group covers,
 * classified-info fields, attachments and audio), chosen by the intent's type extra in
 * onHandleIntent. Most jobs fetch a Qiniu upload token and put each file through the shared
 * UploadManager. A per-file UpCompletionHandler counts results in a shared list or map until the
 * expected total is reached, then submits the post or posts a bus event. Stored forum drafts and
 * replies instead upload images one at a time through ImageLoader, chaining the next with message
 * 2101 on forumUploadHandler or replyUploadHandler. uiHandler maps message codes to toasts, bus
 * events and draft-table updates.
 */
package com.galrenix.forum.service;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.greendao.ForumImagePathEntityDao;
import com.greendao.Forum_PublishEntityDao;
import com.greendao.ImagePathEntityDao;
import com.greendao.Pai_PublishEntityDao;
import com.greendao.PublishVideoEntityDao;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.base.module.BaseQfDelegateAdapter;
import com.galrenix.forum.classify.entity.ClassifyQiNiuKeyEntity;
import com.galrenix.forum.classify.entity.CommitResultEntity;
import com.galrenix.forum.classify.entity.FieldsEntity;
import com.galrenix.forum.entity.BaseResultEntity;
import com.galrenix.forum.entity.ResultCallback;
import com.galrenix.forum.entity.common.CommonAttachEntity;
import com.galrenix.forum.entity.forum.ForumPublishEntity;
import com.galrenix.forum.entity.forum.ForumReplyEntity;
import com.galrenix.forum.entity.forum.ResultPublishForumEntity;
import com.galrenix.forum.entity.forum.ResultUploadImageEntity;
import com.galrenix.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.galrenix.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.galrenix.forum.entity.js.UploadTokenEntity;
import com.galrenix.forum.entity.my.AudioInfoEntity;
import com.galrenix.forum.entity.my.PhotoInfoEntity;
import com.galrenix.forum.entity.pai.Pai_PublishSuccessEntity;
import com.galrenix.forum.entity.pai.Pai_Publish_ImagesEntity;
import com.galrenix.forum.entity.pai.TopicEntity;
import com.galrenix.forum.entity.pai.newpai.PaiNewDetailEntity;
import com.galrenix.forum.entity.service.ForumPublishUploadFileEntity;
import com.galrenix.forum.entity.service.ForumReplyUploadFileEntity;
import com.galrenix.forum.entity.umeng.event.UmengPublishEventEntity;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.wangjing.dbhelper.model.AddImgTextEntity;
import com.wangjing.dbhelper.model.ClassifyHiddenDataEntity;
import com.wangjing.dbhelper.model.ClassifyPhotoEntity;
import com.wangjing.dbhelper.model.FieldsInfoEntity;
import com.wangjing.dbhelper.model.ForumImagePathEntity;
import com.wangjing.dbhelper.model.ForumQiNiuKeyEntity;
import com.wangjing.dbhelper.model.Forum_PublishEntity;
import com.wangjing.dbhelper.model.ImagePathEntity;
import com.wangjing.dbhelper.model.Pai_PublishEntity;
import com.wangjing.dbhelper.model.PublishVideoEntity;

import app.network.request.HttpRequest;
import shared.app.core.api.DataRequest;
import shared.app.core.api.ForumRequest;
import shared.app.core.api.GenericRequest;
import shared.app.core.api.GroupRequest;
import shared.app.core.api.UploadTokenRequest;
import shared.app.core.codec.image.Base64Helper;
import app.storage.StoragePaths;
import app.storage.TypedResultCallback;
import shared.app.core.event.group.GroupCreateResultEvent;
import shared.app.core.event.group.GroupUpdateResultEvent;
import shared.app.core.event.pai.PaiRefreshEvent;
import shared.app.core.event.publish.AvatarUploadFailedEvent;
import lib.forum.app.event.upload.AvatarUploadEvent;
import shared.app.core.event.publish.ForumPublishFailedEvent;
import shared.app.core.event.publish.ForumPublishSuccessEvent;
import shared.app.core.event.publish.PaiPublishFailedEvent;
import shared.app.core.event.publish.PaiPublishSuccessEvent;
import shared.app.core.event.qiniu.QiniuKeyEvent;
import shared.app.core.event.upload.UploadResultEvent;
import shared.app.core.record.PublishRecords;
import common.forum.core.image.ImageLoader;
import shared.app.core.util.AppInfo;
import app.account.DeviceIdHelper;
import shared.app.core.util.DeviceInfo;
import shared.app.core.util.FileHelper;
import shared.app.core.util.FileStateHelper;
import app.account.ImageCompress;
import shared.app.core.util.MediaHelper;
import app.account.PageLauncher;
import app.account.ResourceUtils;
import shared.app.core.util.ServiceConfig;
import app.account.SettingsManager;
import app.account.StringUtils;
import app.account.TextColorUtils;
import app.account.UserInfoStore;
import shared.app.core.util.VideoUtils;
import shared.app.core.util.token.UploadTokenCallback;
import shared.app.core.util.token.UploadTokenFetcher;
import shared.app.core.view.dialog.RedPacketDialog;
import core.data.AppDatabase;
import core.data.account.AccountManager;
import app.common.util.ContextHolder;
import common.util.Logger;
import app.common.util.PreferenceStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onHandleIntent only starts each job; the token fetches, uploads and publish requests report
 * later through callbacks, so results reach the UI through the Handler fields and
 * MyApplication.getBus() rather than through return values. Intent values, token, uploadParams and
 * the result collections are service fields that each new intent overwrites.
 */
public class UpLoadService extends IntentService {

	public final String tag = UpLoadService.class.getSimpleName();

	/**
	 * Returned from onBind so a bound caller can reach this instance, for example to register a
	 * PublishUploadListener through setUploadListener.
	 */
	public LocalBinder binder = new LocalBinder();

	/**
	 * getService hands out the running service itself, so a bound caller works on the same fields
	 * the upload jobs use.
	 */
	public class LocalBinder extends Binder {
		public UpLoadService getService() {
			return UpLoadService.this;
		}
	}

	/**
	 * Draft row id from the upload_entity_id extra, -1 when absent. Case 2 passes it to
	 * startForumPublish and case 3 looks up the Pai_PublishEntity with it.
	 */
	public long uploadEntityId = -1; // 上传数据的db id
	/**
	 * Position of the item being sent, echoed back in ForumPublishFailedEvent and in arg1 of
	 * uiHandler messages 2 and 3 so the caller can tell which entry failed.
	 */
	public int publishItemIndex = 0;
	/**
	 * Filled from the intent with 0 as the default and sent as strings by submitPai and
	 * publishForum.
	 */
	public Double latitude, longitude;

	/**
	 * Read from the audio_record_path preference on every intent and uploaded by case 6.
	 */
	public String audioRecordPath;
	public String classifyListJson;// 发表新帖子的时候,需要上传的分类信息
	public int[] atUserIds;
	/**
	 * Forum draft row id from the postid extra, -1 by default; publishForum and the token-failure
	 * path of uploadForumPublishImages look the draft up with it.
	 */
	public Long postId;
	public String imageTextJson;// 发布新帖子时的图文详情
	/**
	 * Account token, falling back to the backup token and then to an empty string; stored in
	 * uploadParams[0] for ImageLoader uploads. onCreate, startForumPublish and publishReply each
	 * re-read it.
	 */
	public String token;
	/**
	 * Avatar path chosen in case 4, either the initial avatar path or StoragePaths.faceImagePath.
	 */
	public String localAvatarPath;

	public int optionId;// 选项id
	public String classifyImage;// 分类信息的图片

	/**
	 * Serves both as the ImageLoader upload endpoint for forum and reply images and as the prefix
	 * GroupCoverCallback puts before a Qiniu key to form the cover URL.
	 */
	public String uploadImgUrl = ResourceUtils.getString(R.string.upload_img_url);
	public String attachmentFieldName = "attachment_file";
	/**
	 * Copied into every AvatarUploadEvent so the receiver knows which screen started the upload.
	 */
	public String fromType;
	public boolean editPublishFailed;// 重新编辑发送失败的帖子

	/**
	 * Form fields for ImageLoader uploads: slot 0 holds the token, slot 1 the attupload action,
	 * slot 2 the forum id, which startForumPublish and publishReply set before their first upload.
	 */
	public ImageLoader.UploadParam[] uploadParams = new ImageLoader.UploadParam[3];

	public ForumRequest<ResultPublishForumEntity> publishForumRequest = new ForumRequest<>();

	public DataRequest<Pai_PublishSuccessEntity> paiPublishRequest = new DataRequest<>();

	public DataRequest<ModuleDataEntity> moduleDataRequest = new DataRequest<>();

	/**
	 * Token requester shared by most upload methods; uploadPaiImages uses UploadTokenFetcher
	 * instead.
	 */
	public UploadTokenRequest<UploadTokenEntity> uploadTokenRequest = new UploadTokenRequest<>();
	/**
	 * Qiniu results for the images of one new forum post; ForumImageUploadHandler appends to it
	 * and compares its size with the image total to know when to publish. Cleared when a token
	 * arrives in uploadForumPublishImages.
	 */
	public List<ForumQiNiuKeyEntity> imageKeys = new ArrayList<>();
	/**
	 * Uploaded classified-info photos; its size against the number of local photos decides when
	 * the field JSON is built.
	 */
	public List<ClassifyPhotoEntity> classifyPhotos = new ArrayList<>();
	/**
	 * Local video paths ending in comp.mp4, gathered during uploadForumPublishImages and deleted
	 * after publishForum succeeds.
	 */
	public List<String> videoUrls = new ArrayList<>();
	public boolean uploadAfterComp = false;// 是否压缩转码后在上传

	public List<FieldsInfoEntity> fieldsInfo; // 分类信息所有上传内容
	public UploadManager uploadManager; // 七牛上传的实例
	public Configuration uploadConfig;// 七牛的configuration
	public CommitResultEntity commitResult;// 分类信息所有的上传内容
	/**
	 * Results counted by AttachUploadHandler; cleared at the start of each attachment token
	 * success.
	 */
	public List<CommonAttachEntity> uploadedAttachments = new ArrayList<>();
	public ArrayList<CommonAttachEntity> attachList; // 分类信息上传的附件列表
	/**
	 * Created on first use by createGroupRequest, updateGroupRequest or sendSimpleRequest.
	 */
	public GroupRequest<BaseResultEntity> groupRequest;
	/**
	 * Set through setUploadListener and possibly null, so every call site in this class checks it
	 * before calling.
	 */
	public PublishUploadListener uploadListener;

	/**
	 * Image rows of one forum draft, keyed by the System.currentTimeMillis value taken in
	 * startForumPublish; forumPublishedAids uses the same key for the aids gathered so far, and
	 * both entries are removed on forumUploadHandler messages 2102 and 2103.
	 */
	public HashMap<Long, List<ForumImagePathEntity>> forumImagePathsMap = new HashMap<>();
	public Map<Long, List<ForumPublishEntity>> forumPublishedAids = new HashMap<>();
	/**
	 * Snapshot of the selected reply image paths, keyed by a millisecond timestamp from
	 * publishReply; removed on replyUploadHandler messages 2102 and 2103.
	 */
	public Map<Long, List<String>> forumReplyPathsMap = new HashMap<>();
	/**
	 * Pai images keyed by their position in the draft's image list, so the submitted array keeps
	 * the draft order even when uploads finish out of order; its size against the image count
	 * triggers submitPai.
	 */
	public HashMap<Integer, Pai_Publish_ImagesEntity> paiImages = new HashMap<>();

	/**
	 * The name given to IntentService names its worker thread.
	 */
	public UpLoadService() {
		super("UpLoadIntentService");
		new GenericRequest<>();
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		Logger.debug(tag, "onBind");
		return binder;
	}

	@Override
	public void onCreate() {
		Logger.debug(tag, "onCreate");
		try {
			uploadConfig = new Configuration.Builder().connectTimeout(30).responseTimeout(120).build();
			uploadManager = new UploadManager(uploadConfig);
			// Token fallback order: primary token, then backup token, then an empty string. The
			// same block is repeated in startForumPublish and publishReply so forum and reply
			// uploads use the current account.
			token = AccountManager.getInstance().getToken();
			if (StringUtils.isEmpty(token)) {
				String backupToken = AccountManager.getInstance().getBackupToken();
				if (StringUtils.isEmpty(backupToken)) {
					token = "";
				} else {
					token = backupToken;
				}
			}
			// Slot 2 is left for the publish and reply paths to fill with the forum id.
			uploadParams[0] = new ImageLoader.UploadParam("token", token);
			uploadParams[1] = new ImageLoader.UploadParam("action", "attupload");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Logger.debug(tag, "upLoadService onDestroy");
		// 将之前正在发布的本地圈状态改成发布失败状态
		QueryBuilder<Pai_PublishEntity> paiPublishEntityQueryBuilder = AppDatabase.paiPublishDao().queryBuilder();
		// Only the current user's Pai drafts are scanned, ordered by id; rows in state 1 or 2 are
		// set to STATE_FAILED and written back one at a time, and rows in any other state are left
		// unchanged.
		paiPublishEntityQueryBuilder.where(Pai_PublishEntityDao.Properties.Uid.eq(AccountManager.getInstance().getUid()));
		paiPublishEntityQueryBuilder.orderAsc(Pai_PublishEntityDao.Properties.Id);
		List<Pai_PublishEntity> list1 = paiPublishEntityQueryBuilder.list();
		if (list1 != null) {
			for (Pai_PublishEntity pai :
					list1) {
				if (pai.getState() == 1 || pai.getState() == 2) {
					pai.setState(PublishRecords.STATE_FAILED);
					AppDatabase.paiPublishDao().update(pai);
				}
			}
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
		Logger.debug(tag, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Logger.debug(tag, "upLoadService onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onHandleIntent(@Nullable Intent intent) {
		Logger.debug(tag, "onHandleIntent");
		int type = -1;
		int mInitAvatar = -1;

		// A null intent throws here and leaves type at -1, and the next block's catch then sets
		// type to 0; neither value has a case, so nothing is sent.
		try {
			type = intent.getIntExtra("type", -1);
			mInitAvatar = intent.getIntExtra("INIT_AVATAR", -1);
			audioRecordPath = PreferenceStore.getInstance().getString("audio_record_path", "");
			intent.getStringExtra("");
			intent.getBooleanExtra("", false);
		} catch (Exception e) {
			e.printStackTrace();
			type = -1;
		}
		// If any of these extras fails to read, the job index resets to 0 and type becomes 0,
		// which no case matches.
		try {
			uploadEntityId = intent.getLongExtra("upload_entity_id", -1);
			publishItemIndex = intent.getIntExtra("publish_item_sending_index", 0);
			optionId = intent.getIntExtra("option_id", 0);
			classifyImage = intent.getStringExtra("classify_image");
			fromType = intent.getStringExtra("from_type");
			editPublishFailed = intent.getBooleanExtra("editPublishFailedForum", false);
			uploadAfterComp = intent.getBooleanExtra("upload_after_comp", false);
			latitude = intent.getDoubleExtra("latitude", 0);
			longitude = intent.getDoubleExtra("longitude", 0);
			postId = intent.getLongExtra("postid", -1);
			// Serializable payloads for case 18 (commitResult) and case 19 (attachList); they stay
			// null when the extras are missing.
			commitResult = (CommitResultEntity) intent.getSerializableExtra("field_value");
			attachList = (ArrayList<CommonAttachEntity>) intent.getSerializableExtra("company_params");
		} catch (Exception e) {
			e.printStackTrace();
			uploadEntityId = -1;
			publishItemIndex = 0;
			type = 0;
		}

		switch (type) {
			case 1:
				// Reply: the ForumReplyEntity comes from the reply_content extra and publishReply
				// sends it with or without images.
				ForumReplyEntity replyEntity = (ForumReplyEntity) intent.getExtras().getSerializable("reply_content");
				publishReply(replyEntity);
				break;
			case 2:
				// Re-reads the index for a stored forum draft; only here does a read failure fall
				// back to 1 instead of 0.
				try {
					// 获取数据库条目索引
					publishItemIndex = intent.getIntExtra("publish_item_sending_index", 0);
				} catch (Exception e) {
					e.printStackTrace();
					publishItemIndex = 1;
				}
				startForumPublish(uploadEntityId, publishItemIndex);
				break;
			// Pai post: a non-empty upload_video_path selects the video route, otherwise the
			// draft's image list decides between uploading images and a text-only submit.
			case 3: {
				// 发布本地圈
				String paiVideoPath;
				try {
					// 获取数据库条目索引
					publishItemIndex = intent.getIntExtra("publish_item_sending_index", 0);
					paiVideoPath = intent.getStringExtra("upload_video_path");
				} catch (Exception e) {
					e.printStackTrace();
					publishItemIndex = 0;
					paiVideoPath = "";
				}
				try {
					QueryBuilder<Pai_PublishEntity> paiPublishEntityQueryBuilder = AppDatabase.paiPublishDao().queryBuilder();
					paiPublishEntityQueryBuilder.where(Pai_PublishEntityDao.Properties.Id.eq(uploadEntityId));
					// unique() returns null when no row matches uploadEntityId, and the outer
					// catch then absorbs the exception from the first use of the entity.
					Pai_PublishEntity paiPublishEntity = paiPublishEntityQueryBuilder.unique();

					if (!TextUtils.isEmpty(paiVideoPath)) {
						Logger.info("uploadItemDBId:" + uploadEntityId);

						// uploadAfterComp chooses between uploading the file as it is and
						// transcoding it first; transcodeVideo calls uploadPaiVideo itself once
						// the compressed file is saved.
						if (!uploadAfterComp) {
							uploadPaiVideo(paiPublishEntity, uploadEntityId, paiVideoPath, publishItemIndex);
						} else {
							transcodeVideo(paiPublishEntity, uploadEntityId, paiVideoPath, publishItemIndex); //压缩完再上传
						}
					} else {
						// With images, uploadPaiImages uploads the local files and reuses the
						// remote ones before calling submitPai.
						if (paiPublishEntity.getImagePath() != null & (paiPublishEntity.getImagePath().size() != 0)) {
							uploadPaiImages(paiPublishEntity, uploadEntityId, publishItemIndex);
						} else {
							// Text-only post: state 3 is stored on the entity and submitPai gets
							// an empty image array and a delay of 15, so after success uiHandler
							// message 1101 deletes the local draft 15000 ms later.
							paiPublishEntity.setState(3);
							submitPai(paiPublishEntity, "", uploadEntityId, publishItemIndex, new JSONArray(), 15);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 4:
				try {
					// INIT_AVATAR 8 selects the application's initial avatar path; any other value
					// uses StoragePaths.faceImagePath.
					if (mInitAvatar == 8) {
						localAvatarPath = MyApplication.getInit_avatar_path();
					} else {
						localAvatarPath = StoragePaths.faceImagePath;
					}
					Logger.debug("UploadService", "localAvatarFilePath===>" + localAvatarPath);
					// An empty path posts AvatarUploadFailedEvent and skips the upload; the break
					// leaves the switch from inside the try.
					if (StringUtils.isEmpty(localAvatarPath)) {
						MyApplication.getBus().post(new AvatarUploadFailedEvent("上传头像失败"));
						break;
					}
					uploadAvatar(localAvatarPath);
				} catch (Exception e) {
					e.printStackTrace();
					MyApplication.getBus().post(new AvatarUploadFailedEvent("上传头像失败"));
				}
				break;
			case 5:
				try {
					// Uploads every path in MyApplication.getmSeletedImg(); an exception posts
					// UploadResultEvent type 19, the same type PhotoInfoUploadHandler posts for a
					// failed image.
					uploadSelectedImages();
				} catch (Exception e) {
					UploadResultEvent event = new UploadResultEvent();
					event.setType(19);
					MyApplication.getBus().post(event);
				}
				break;
			case 6:
				try {
					uploadAudioRecord(audioRecordPath);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 7:
				try {
					// The synced avatar path goes through the same uploadAvatar flow as case 4,
					// but no failure event is posted from here.
					String syncAvatarPath = "" + MyApplication.getSync_avatar_path();
					if (!StringUtils.isEmpty(syncAvatarPath)) {
						uploadAvatar(syncAvatarPath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 9:
				try {
					uploadForumPublishImages();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 10:
				try {
					uploadSingleImage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 11:
				try {
					uploadForumPtImages();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 15:
				try {
					int requestIndex = intent.getIntExtra("", 0);
					String name = intent.getStringExtra("name");
					String cover = intent.getStringExtra("cover");
					String desc = intent.getStringExtra("desc");
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cover) && !TextUtils.isEmpty(desc)) {
						if (cover.startsWith("http://") || cover.startsWith("https://")) {
							createGroupRequest(requestIndex, name, cover, desc);
						} else {
							uploadGroupCoverThenCreate(requestIndex, name, cover, desc);
						}
					} else {
						Logger.debug("UploadService", "上传群头像失败，name=" + name + ",cover=" + cover + ",desc=" + desc);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Same rules as case 15, ending in updateGroupRequest instead of createGroupRequest.
			case 16:
				try {
					int requestIndex = intent.getIntExtra("", 0);
					String name = intent.getStringExtra("name");
					String cover = intent.getStringExtra("cover");
					String desc = intent.getStringExtra("desc");
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(cover) && !TextUtils.isEmpty(desc)) {
						if (cover.startsWith("http://") || cover.startsWith("https://")) {
							updateGroupRequest(requestIndex, name, cover, desc);
						} else {
							uploadGroupCoverThenUpdate(requestIndex, name, cover, desc);
						}
					} else {
						Logger.debug("UploadService", "上传群头像失败，name=" + name + ",cover=" + cover + ",desc=" + desc);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 17:
				// Hands the whole intent to ServiceConfig.dispatch with this service as context.
				ServiceConfig.dispatch(this, intent, null);
				break;
			case 18:
				try {
					// Any exception while preparing classified-info images posts QiniuKeyEvent
					// image_upload_fail, the key the upload handlers also post on failure.
					uploadClassifyImages();
				} catch (Exception e) {
					e.printStackTrace();
					QiniuKeyEvent event = new QiniuKeyEvent();
					event.setKey("image_upload_fail");
					MyApplication.getBus().post(event);
				}
				break;
			case 19:
				try {
					// Attachments come from the company_params extra read above.
					uploadAttachments();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}

	}

	/**
	 * Reads the integer after height/ to the end of the URL: for .../width/300/height/200 the
	 * start is indexOf(height/) + 7, which points at 200, so the result is 200. Any text after the
	 * number makes parseInt throw NumberFormatException.
	 */
	public static int parseHeight(String url) {
		return Integer.parseInt(url.substring(url.indexOf("height/") + 7, url.length()));
	}

	/**
	 * Reads the integer between width/ and /height: for .../width/300/height/200 the start is
	 * indexOf(width/) + 6 and the end is indexOf(/height), giving 300. When /height is absent,
	 * indexOf returns -1 and substring throws.
	 */
	public static int parseWidth(String url) {
		return Integer.parseInt(url.substring(url.indexOf("width/") + 6, url.indexOf("/height")));
	}

	/**
	 * 上传语音
	 */
	public final void uploadAudioRecord(final String audioRecordPath) {
		// Audio upload: fetches a token from AVATAR_TOKEN_PATH, not the UPLOAD_TOKEN_PATH the
		// other uploads use, then puts the recording under a generated key. A null response or a
		// non-zero ret sends no event.
		uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.AVATAR_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
			@Override
			public void onSuccess(UploadTokenEntity obj) {
				super.onSuccess(obj);
				if (obj != null) {
					try {
						if (obj.getRet() == 0) {
							String token = "" + obj.getData().getUpload_token();
							// The remote key joins the formatter output, the user id and the
							// current milliseconds with underscores, which keeps keys distinct
							// between users and between calls.
							final String fileName = new SimpleDateFormat("").format(new Date())
									+ "_"
									+ AccountManager.getInstance().getUid()
									+ "_"
									+ System.currentTimeMillis()
									+ "";
							File data = null;
							try {
								data = new File(audioRecordPath);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// Whatever the outcome, the handler posts UploadResultEvent with type
							// 15 when info.isOK() and 19 otherwise; the AudioInfoEntity carries
							// the generated key as url and the audio_record_time preference as its
							// length.
							uploadManager.put(data, fileName, token, new UpCompletionHandler() {
								@Override
								public void complete(String key, ResponseInfo info, JSONObject response) {
									AudioInfoEntity audioInfoEntity = new AudioInfoEntity();
									audioInfoEntity.setUrl(fileName);
									audioInfoEntity.setAttach_time(PreferenceStore.getInstance().getInt("audio_record_time", 0));
									UploadResultEvent event = new UploadResultEvent();
									event.setType(info.isOK() ? 15 : 19);
									event.setData(audioInfoEntity);
									MyApplication.getBus().post(event);
								}
							}, null);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onBefore(HttpRequest request) {
				super.onBefore(request);
			}
		});
	}

	/**
	 * 上传附件
	 */
	public final void uploadAttachments() {
		// Nothing is fetched when attachList is null or empty, so no result event follows either.
		if (attachList != null && attachList.size() != 0) {
			uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
				@Override
				public void onBefore(HttpRequest request) {
					super.onBefore(request);
				}

				@Override
				public void onAfter() {
					super.onAfter();
				}

				// A token failure posts qiniu_image_fail, while failures of single files post
				// image_upload_fail from AttachUploadHandler.
				@Override
				public void onError(HttpRequest request, Exception error, int statusCode) {
					QiniuKeyEvent event = new QiniuKeyEvent();
					event.setKey("qiniu_image_fail");
					MyApplication.getBus().post(event);
				}

				@Override
				public void onSuccess(UploadTokenEntity obj) {
					super.onSuccess(obj);
					// Reset here so the count in AttachUploadHandler starts from zero for this
					// batch.
					uploadedAttachments.clear();
					if (obj != null) {
						try {
							if (obj.getRet() == 0) {
								String token = "" + obj.getData().getUpload_token();
								for (int i = 0; i < attachList.size(); i++) {
									SimpleDateFormat formatter = new SimpleDateFormat("");

									String localFilePath = attachList.get(i).getUrl();
									String hmsStr = formatter.format(new Date());
									String temp = localFilePath;
									String fileName = "";
									// GIF files keep a .gif suffix; other files take the suffix
									// ImageCompress.getImageSuffix derives from the local path.
									if (temp.endsWith(".gif")) {
										fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
									} else {
										fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompress.getImageSuffix(localFilePath);
									}

									String filePath = null;
									try {
										// Each attachment is compressed into StoragePaths.tempDir
										// with the configured upload quality, and the compressed
										// copy is what gets uploaded and later deleted by the
										// handler.
										filePath = ImageCompress.compressImage(localFilePath, StoragePaths.tempDir, ImageCompress.parseQuality(SettingsManager.getInstance().getUploadImageQuality()), 0);
									} catch (Exception e) {
										e.printStackTrace();
									}

									File f = null;
									try {
										f = new File(filePath);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Every handler gets attachList.size() as the total, so the
									// success that brings uploadedAttachments to that size posts
									// the whole list.
									AttachUploadHandler handler = new AttachUploadHandler(fileName, filePath, attachList.size());
									uploadManager.put(f, fileName, token, handler, null);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * 上传论坛帖子发布的帖子的图片
	 */
	public final void uploadForumPtImages() {
		// Uploads the images and videos of every section in MyApplication.getForumPTList() and
		// reports each file separately as qiniu_image_key through CommentImageUploadHandler, with
		// the section index as position; nothing is published here.
		uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
			@Override
			public void onBefore(HttpRequest request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(HttpRequest request, Exception error, int statusCode) {
				QiniuKeyEvent event = new QiniuKeyEvent();
				event.setKey("qiniu_image_fail");
				MyApplication.getBus().post(event);
			}

			@Override
			public void onSuccess(UploadTokenEntity obj) {
				super.onSuccess(obj);
				if (obj != null && obj.getRet() == 0) {
					String token = "" + obj.getData().getUpload_token();
					// The outer index i is the section; it becomes the position so the receiver
					// can put each key back into its section.
					for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
						List<ForumQiNiuKeyEntity> list = MyApplication.getForumPTList().get(i).getImagePath();
						if (list != null && list.size() > 0) {
							for (int j = 0; j < list.size(); j++) {
								SimpleDateFormat formatter = new SimpleDateFormat("");

								String localFilePath = list.get(j).getUrl();

								int width = list.get(j).getWidth();
								int height = list.get(j).getHeight();
								String hmsStr = formatter.format(new Date());
								String temp = localFilePath;
								String fileName = "";
								File f = null;
								if (temp.endsWith("")) {
									fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + "";
									if (localFilePath.startsWith("file://")) {
										localFilePath = localFilePath.replace("file://", "");
									}
									f = new File(localFilePath);
									if (!f.exists()) {
										Logger.debug("");
									} else {
										Logger.debug("");
									}
								} else {
									String filePath = null;
									if (temp.endsWith(".gif")) {
										fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
									} else {
										fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompress.getImageSuffix(localFilePath);
									}
									try {
										filePath = ImageCompress.compressImage(localFilePath, StoragePaths.tempDir, ImageCompress.parseQuality(SettingsManager.getInstance().getUploadImageQuality()), 0);
									} catch (Exception e) {
										e.printStackTrace();
									}
									try {
										f = new File(filePath);

									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								if (!f.exists()) {
									Logger.debug("");
								} else {
									Logger.debug("");
									// When StringUtils.needsCopy accepts the file name, the
									// original local file is copied beside f under a millisecond
									// name and the copy is uploaded; if copying fails, f stays as
									// it was.
									if (StringUtils.needsCopy(f.getName())) {
										String parentPath = "" + f.getParent();
										String copyOfFilePath = parentPath + "/" + System.currentTimeMillis() + "";
										boolean flag = FileHelper.copyFile(localFilePath, copyOfFilePath);
										if (flag) {
											f = new File(copyOfFilePath);
										}
									}
								}

								// Width and height come from the local entity and are what the
								// handler reports for entries it treats as video; the handler
								// deletes localFilePath after completion.
								CommentImageUploadHandler h = new CommentImageUploadHandler(fileName, localFilePath, i, width, height);
								uploadManager.put(f, fileName, token, h, null);
							}
						}
					}
				}
			}
		});
	}

	/**
	 * 上传选择的图片
	 */
	public final void uploadSelectedImages() {
		// Uploads each path in MyApplication.getmSeletedImg() and posts one UploadResultEvent per
		// image from PhotoInfoUploadHandler; there is no batch completion event.
		uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
			@Override
			public void onBefore(HttpRequest request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(HttpRequest request, Exception error, int statusCode) {
				UploadResultEvent event = new UploadResultEvent();
				event.setType(19);
				MyApplication.getBus().post(event);
			}

			@Override
			public void onSuccess(UploadTokenEntity obj) {
				super.onSuccess(obj);
				try {
					if (obj != null && obj.getRet() == 0) {
						String token = "" + obj.getData().getUpload_token();
						for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
							SimpleDateFormat formatter = new SimpleDateFormat("");

							String localFilePath = MyApplication.getmSeletedImg().get(i);
							String hmsStr = formatter.format(new Date());
							String temp = localFilePath;
							String fileName = "";
							String filePath = null;
							File f = null;
							if (temp.endsWith("")) {
								fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + "";
								if (localFilePath.startsWith("file://")) {
									filePath = localFilePath.replace("file://", "");
								} else {
									filePath = localFilePath;
								}
								f = new File(filePath);
								if (!f.exists()) {
									Logger.debug("");
								} else {
									Logger.debug("");
								}
							} else {
								if (temp.endsWith(".gif")) {
									fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
								} else {
									fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompress.getImageSuffix(localFilePath);
								}
								try {
									filePath = ImageCompress.compressImage(localFilePath, StoragePaths.tempDir, ImageCompress.parseQuality(SettingsManager.getInstance().getUploadImageQuality()), 0);
								} catch (Exception e) {
									e.printStackTrace();
								}
								try {
									f = new File(filePath);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// The handler receives the generated key, the path actually uploaded,
							// and the original path, which it reports back as the local url.
							PhotoInfoUploadHandler h = new PhotoInfoUploadHandler(fileName, filePath, localFilePath);
							uploadManager.put(f, fileName, token, h, null);
						}

					} else {
						// A null token response or non-zero ret is reported as type 19 so the
						// caller stops waiting.
						UploadResultEvent event = new UploadResultEvent();
						event.setType(19);
						MyApplication.getBus().post(event);
					}
				} catch (Exception e) {
					UploadResultEvent event = new UploadResultEvent();
					event.setType(19);
					MyApplication.getBus().post(event);
				}
			}
		});
	}

	/**
	 * 上传分类信息图片
	 */
	public final void uploadClassifyImages() {
		fieldsInfo = PublishRecords.getFieldsInfo(commitResult.getCid().longValue());
		final List<ClassifyPhotoEntity> uploadList = new ArrayList<>();
		// 初始化需要上传的item数据
		for (int i = 0; i < fieldsInfo.size(); i++) {
			FieldsInfoEntity entity = fieldsInfo.get(i);
			if ("image".equals(entity.getType())) {
				List<ClassifyPhotoEntity> classifyPhotoEntities = entity.getImages();
				if (classifyPhotoEntities != null && classifyPhotoEntities.size() > 0) {
					for (int j = 0; j < classifyPhotoEntities.size(); j++) {
						ClassifyPhotoEntity imageEntity = classifyPhotoEntities.get(j);
						if (!(imageEntity.getUrl().startsWith("http://") || imageEntity.getUrl().startsWith("https://"))) {
							uploadList.add(imageEntity);
						}
					}
				}
			}

		}

		// With nothing to upload the field JSON is built at once; otherwise the
		// ClassifyPhotoUploadHandler that completes the last upload builds it.
		if (uploadList.size() == 0) { // 待上传的数目为0时,直接发布
			List<FieldsEntity> list = new ArrayList<>();
			for (int j = 0; j < fieldsInfo.size(); j++) {
				FieldsEntity fieldsEntity = new FieldsEntity();
				fieldsEntity.setField_id(fieldsInfo.get(j).getField_id());
				if ("image".equals(fieldsInfo.get(j).getType())) {
					if (!StringUtils.isEmpty(fieldsInfo.get(j).getValue())) {
						fieldsEntity.setValue(fieldsInfo.get(j).getValue());
					} else {
						// An image field with no stored value gets a serialized empty list, which
						// fastjson writes as [].
						List<ClassifyQiNiuKeyEntity> list1 = new ArrayList<>();
						fieldsEntity.setValue(JSON.toJSONString(list1));
					}
				} else {
					fieldsEntity.setValue(fieldsInfo.get(j).getValue());
				}
				list.add(fieldsEntity);
			}
			// Hidden fields of the same category are appended after the visible ones with their
			// stored values.
			List<ClassifyHiddenDataEntity> hiddenList = PublishRecords.getHiddenFields(commitResult.getCid().longValue());
			if (hiddenList != null && hiddenList.size() > 0) {
				for (int j = 0; j < hiddenList.size(); j++) {
					FieldsEntity fieldsEntity = new FieldsEntity();
					fieldsEntity.setField_id(hiddenList.get(j).getField_id());
					fieldsEntity.setValue(hiddenList.get(j).getValue());
					list.add(fieldsEntity);
				}
			}
			String fieldsJson = JSON.toJSONString(list);
			// commitResult goes back to the caller on the bus under classify_qiniu_key, now
			// carrying the field JSON.
			commitResult.setFieldJson(fieldsJson);
			QiniuKeyEvent event = new QiniuKeyEvent();
			event.setKey("classify_qiniu_key");
			event.setData(commitResult);
			MyApplication.getBus().post(event);
		} else {  // 待上传的数目大于0,上传图片之后发布
			uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
				@Override
				public void onBefore(HttpRequest request) {
					super.onBefore(request);
				}

				@Override
				public void onAfter() {
					super.onAfter();
				}

				@Override
				public void onError(HttpRequest request, Exception error, int statusCode) {
					QiniuKeyEvent event = new QiniuKeyEvent();
					event.setKey("image_upload_fail");
					MyApplication.getBus().post(event);
				}

				@Override
				public void onSuccess(UploadTokenEntity obj) {
					super.onSuccess(obj);
					if (obj != null) {
						try {
							if (obj.getRet() == 0) {
								// Cleared so the completion count starts at zero for this batch.
								classifyPhotos.clear();
								String token = "" + obj.getData().getUpload_token();
								for (int i = 0; i < fieldsInfo.size(); i++) {
									FieldsInfoEntity entity = fieldsInfo.get(i);
									if ("image".equals(entity.getType())) {
										List<ClassifyPhotoEntity> photoEntities = entity.getImages();
										if (photoEntities != null && photoEntities.size() > 0) {
											for (int j = 0; j < photoEntities.size(); j++) {
												ClassifyPhotoEntity photoEntity = photoEntities.get(j);

												// Same http/https test as when building uploadList,
												// so the number of handlers created equals
												// uploadList.size().
												if (!(photoEntity.getUrl().startsWith("http://") || photoEntity.getUrl().startsWith("https://"))) {
													SimpleDateFormat formatter = new SimpleDateFormat("");

													String localFilePath = photoEntity.getUrl();
													String hmsStr = formatter.format(new Date());
													String temp = localFilePath;
													String fileName = "";
													String filePath = null;
													if (temp.endsWith(".gif")) {
														fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
													} else {
														fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompress.getImageSuffix(localFilePath);
													}
													try {
														filePath = ImageCompress.compressImage(localFilePath, StoragePaths.tempDir, ImageCompress.parseQuality(SettingsManager.getInstance().getUploadImageQuality()), 0);
													} catch (Exception e) {
														e.printStackTrace();
													}
													File f = null;
													try {
														f = new File(filePath);
													} catch (Exception e) {
														e.printStackTrace();
													}
													// Every handler gets uploadList.size() as the total
													// and the photo entity whose key and size it fills
													// in.
													ClassifyPhotoUploadHandler h = new ClassifyPhotoUploadHandler(fileName, localFilePath, entity.getField_id(), uploadList.size(), photoEntity);
													uploadManager.put(f, fileName, token, h, null);
												}
											}
										}
									}
								}
							}
						} catch (Exception e) {
							QiniuKeyEvent event = new QiniuKeyEvent();
							event.setKey("image_upload_fail");
							MyApplication.getBus().post(event);
						}
					}
				}
			});

		}

	}

	/**
	 * Completion handler for one classified-info photo: records key and size on the photo, reports
	 * progress, and when classifyPhotos reaches the total builds the field JSON from fieldsInfo
	 * and posts it with commitResult.
	 */
	public class ClassifyPhotoUploadHandler implements UpCompletionHandler {

		public ClassifyPhotoEntity entity;
		public String fileKey;
		public int size;
		public String path;

		public ClassifyPhotoUploadHandler(String fileKey, String path, String fieldId, int size, ClassifyPhotoEntity entity) {
			this.fileKey = fileKey;
			this.path = path;
			this.size = size;
			this.entity = entity;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			synchronized (this) {
				if (info.isOK()) {
					Logger.debug(fileKey + "");
					try {
						// Key and dimensions are written onto the photo entity given at
						// construction; the final pass reads getKey, getHeight and getWidth back
						// from the image entities reached through fieldsInfo.
						entity.setKey(key);
						entity.setHeight(response.getInt(""));
						entity.setWidth(response.getInt(""));

						// 添加进列表
						classifyPhotos.add(entity);

						String status = size + "：" + " 已上传的图片数量：" + classifyPhotos.size();
						QiniuKeyEvent keyEvent = new QiniuKeyEvent();
						keyEvent.setKey("upload_image_progress");
						// Progress is uploaded over total as a double, for example 2 of 4 photos
						// gives 0.5, posted under upload_image_progress after every success.
						double progress = classifyPhotos.size();
						double total = size;
						keyEvent.setData(progress / total);
						MyApplication.getBus().post(keyEvent);

						// size > 0 guards the comparison; the batch completes only when every
						// local photo has succeeded, so one failed photo keeps the field JSON from
						// being posted.
						if (size > 0 && classifyPhotos.size() == size) { // 当前列表的数目与上传的数目相等,说明已经上传完成

							List<FieldsEntity> list = new ArrayList<>();
							for (int i = 0; i < fieldsInfo.size(); i++) {
								FieldsEntity fieldsEntity = new FieldsEntity();
								FieldsInfoEntity entity = fieldsInfo.get(i);
								fieldsEntity.setField_id(entity.getField_id());
								// For image fields every photo of the field is serialized with its
								// key as url plus height and width, not only the photos uploaded
								// in this batch.
								if ("image".equals(entity.getType())) {
									List<ClassifyPhotoEntity> photoEntities = entity.getImages();
									List<ClassifyQiNiuKeyEntity> images = new ArrayList<>();
									for (int x = 0; x < photoEntities.size(); x++) {
										ClassifyQiNiuKeyEntity imageEntity = new ClassifyQiNiuKeyEntity();
										imageEntity.setHeight(photoEntities.get(x).getHeight());
										imageEntity.setWidth(photoEntities.get(x).getWidth());
										imageEntity.setUrl(photoEntities.get(x).getKey());

										images.add(imageEntity);
									}
									fieldsEntity.setValue(JSON.toJSONString(images));
								} else {
									fieldsEntity.setValue(entity.getValue());
								}
								list.add(fieldsEntity);
							}

							List<ClassifyHiddenDataEntity> hiddenFields = PublishRecords.getHiddenFields(commitResult.getCid().longValue());
							if (hiddenFields != null && hiddenFields.size() > 0) {
								for (int i = 0; i < hiddenFields.size(); i++) {
									FieldsEntity fieldsEntity = new FieldsEntity();
									fieldsEntity.setField_id(hiddenFields.get(i).getField_id());
									fieldsEntity.setValue(hiddenFields.get(i).getValue());
									list.add(fieldsEntity);
								}
							}

							String fieldsJson = JSON.toJSONString(list);
							commitResult.setFieldJson(fieldsJson);
							QiniuKeyEvent event = new QiniuKeyEvent();
							event.setKey("classify_qiniu_key");
							event.setData(commitResult);
							MyApplication.getBus().post(event);
						}
					} catch (Exception e) {
						QiniuKeyEvent event = new QiniuKeyEvent();
						event.setKey("image_upload_fail");
						MyApplication.getBus().post(event);
					}
				} else {
					QiniuKeyEvent event = new QiniuKeyEvent();
					event.setKey("image_upload_fail");
					MyApplication.getBus().post(event);
				}
				// path is the original local path passed at construction, not the compressed copy;
				// deleteLocalFile still skips files FileStateHelper reports in state 1.
				deleteLocalFile(path);
			}
		}
	}

	/**
	 * Completion handler for one attachment: records key and size, and when uploadedAttachments
	 * reaches the batch size posts the whole list under classify_qiniu_key.
	 */
	public class AttachUploadHandler implements UpCompletionHandler {

		public String fileKey;
		public String path;
		public int size;


		public AttachUploadHandler(String fileKey, String path, int size) {
			this.fileKey = fileKey;
			this.path = path;
			this.size = size;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			synchronized (this) {
				if (info.isOK()) {
					Logger.debug(fileKey + "");
					try {
						CommonAttachEntity entity = new CommonAttachEntity();

						entity.setUrl(key);
						entity.setHeight(response.getInt(""));
						entity.setWidth(response.getInt(""));


						// 添加进列表
						uploadedAttachments.add(entity);

						// For 3 attachments the third success makes the size 3 and posts the list;
						// a failure posts image_upload_fail and adds nothing, so the list can then
						// hold at most 2.
						if (uploadedAttachments.size() == size) { // 当前列表的数目与上传的数目相等,说明已经上传完成
							QiniuKeyEvent event = new QiniuKeyEvent();
							event.setKey("classify_qiniu_key");
							event.setData(uploadedAttachments);
							MyApplication.getBus().post(event);
						}
					} catch (Exception e) {
						QiniuKeyEvent event = new QiniuKeyEvent();
						event.setKey("image_upload_fail");
						MyApplication.getBus().post(event);
					}
				} else {
					QiniuKeyEvent event = new QiniuKeyEvent();
					event.setKey("image_upload_fail");
					MyApplication.getBus().post(event);
				}
				// path is the compressed copy from tempDir, deleted whether or not the upload
				// succeeded.
				deleteLocalFile(path);
			}
		}
	}


	/**
	 * 上传单张图片
	 */
	public final void uploadSingleImage() {
		// Uploads the single image in classifyImage and reports it as classify_qiniu_image_key
		// with optionId as position; when classifyImage is empty nothing is uploaded and no event
		// is posted.
		uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
			@Override
			public void onBefore(HttpRequest request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onError(HttpRequest request, Exception error, int statusCode) {
				QiniuKeyEvent event = new QiniuKeyEvent();
				event.setKey("qiniu_image_fail");
				MyApplication.getBus().post(event);
			}

			@Override
			public void onSuccess(UploadTokenEntity obj) {
				super.onSuccess(obj);
				if (obj != null && obj.getRet() == 0) {
					String token = "" + obj.getData().getUpload_token();

					String fileName = "";
					String localFilePath = "";
					String filePath = null;

					if (!StringUtils.isEmpty(classifyImage)) {
						SimpleDateFormat formatter = new SimpleDateFormat("");

						localFilePath = classifyImage;
						String hmsStr = formatter.format(new Date());
						String temp = localFilePath;
						if (temp.endsWith(".gif")) {
							fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
						} else {
							fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompress.getImageSuffix(localFilePath);
						}
						try {
							// Compression quality comes from getRedPacketQualityKey here, unlike
							// the getUploadImageQuality used by most other uploads.
							filePath = ImageCompress.compressImage(localFilePath, StoragePaths.tempDir, ImageCompress.parseQuality(SettingsManager.getInstance().getRedPacketQualityKey()), 0);
						} catch (Exception e) {
							e.printStackTrace();
						}
						File f = null;
						try {
							f = new File(filePath);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (!f.exists()) {
							Logger.debug("");
						} else {
							Logger.debug("");
							// Same needsCopy step as in uploadForumPtImages: a copy of the
							// original file is uploaded when the check passes and the copy
							// succeeds.
							if (StringUtils.needsCopy(f.getName())) {
								String parentPath = "" + f.getParent();
								String copyOfFilePath = parentPath + "/" + System.currentTimeMillis() + "";
								boolean flag = FileHelper.copyFile(localFilePath, copyOfFilePath);
								if (flag) {
									f = new File(copyOfFilePath);
								}
							}
						}

						// The handler deletes filePath, the compressed copy, after completion.
						ClassifyImageUploadHandler h = new ClassifyImageUploadHandler(fileName, filePath, localFilePath);

						uploadManager.put(f, fileName, token, h, null);

					}
				}

			}
		});
	}


	/**
	 * 选项要上传的图片 保存七牛key
	 */
	public class ClassifyImageUploadHandler implements UpCompletionHandler {
		/**
		 * Handler for the single classified-info image; it tags the result with the service's
		 * optionId field.
		 */
		public String fileKey;
		public String localPath;

		public ClassifyImageUploadHandler(String fileKey, String localPath, String imgId) {
			this.fileKey = fileKey;
			this.localPath = localPath;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			synchronized (this) {
				if (info.isOK()) {
					Logger.debug(fileKey + "");
					try {
						ForumQiNiuKeyEntity imageKeyEntity = new ForumQiNiuKeyEntity();
						// optionId is read from the service when the upload completes, so an
						// intent handled in between that changes it also changes the position
						// reported here.
						imageKeyEntity.setPosition(optionId);
						imageKeyEntity.setUrl(key);
						imageKeyEntity.setHeight(response.getInt(""));
						imageKeyEntity.setWidth(response.getInt(""));

						QiniuKeyEvent keyEvent = new QiniuKeyEvent();
						keyEvent.setKey("classify_qiniu_image_key");
						keyEvent.setData(imageKeyEntity);
						MyApplication.getBus().post(keyEvent);
					} catch (Exception e) {
						e.printStackTrace();
						QiniuKeyEvent event = new QiniuKeyEvent();
						event.setKey("qiniu_image_fail");
						MyApplication.getBus().post(event);
					}
				} else {
					QiniuKeyEvent event = new QiniuKeyEvent();
					event.setKey("qiniu_image_fail");
					MyApplication.getBus().post(event);
				}
				// localPath is the compressed copy, removed after success or failure.
				deleteLocalFile(localPath);
			}
		}
	}

	/**
	 * 编辑头像上传回调实现类
	 */
	public class AvatarUploadHandler implements UpCompletionHandler {

		/**
		 * Avatar completion handler: posts AvatarUploadEvent with the remote key, dimensions and
		 * fromType on success, or with success false and fromType otherwise.
		 */
		public String localPath;

		public AvatarUploadHandler(String localPath, String avatarUrl) {
			this.localPath = localPath;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			AvatarUploadEvent event;
			if (info.isOK()) {
				try {
					event = new AvatarUploadEvent();
					event.setWidth(response.getInt(""));
					event.setHeight(response.getInt(""));
					event.setFromType(fromType);
					event.setAvatar(key);
					event.setSuccess(true);
					MyApplication.getBus().post(event);
				} catch (Exception e) {
					e.printStackTrace();
					event = new AvatarUploadEvent();
					event.setSuccess(false);
					event.setFromType(fromType);
					MyApplication.getBus().post(event);
				}

			} else {
				event = new AvatarUploadEvent();
				event.setSuccess(false);
				event.setFromType(fromType);
				MyApplication.getBus().post(event);
			}
			if (!StringUtils.isEmpty(localPath)) {
				// Only files whose names end in _crop.jpg or _download.jpg are deleted after
				// upload; other avatar paths are left in place.
				if (localPath.endsWith("_crop.jpg") || localPath.endsWith("_download.jpg")) {
					deleteLocalFile(localPath);
				}
			}
		}
	}

	/**
	 * 上传评论的图片
	 */

	public class CommentImageUploadHandler implements UpCompletionHandler {

		/**
		 * Completion handler for one image or video of the forum section list: each success posts
		 * qiniu_image_key with its own entity at once, without waiting for the rest of the batch.
		 */
		public String fileKey;
		public String localPath;
		public int index;
		public int height;
		public int width;

		public CommentImageUploadHandler(String fileKey, String localPath, int index, int width, int height) {
			this.fileKey = fileKey;
			this.localPath = localPath;
			this.index = index;
			this.height = height;
			this.width = width;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			synchronized (this) {
				if (info.isOK()) {
					Logger.debug(fileKey + "");
					try {
						ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
						// Position is the section index given at construction.
						entity.setPosition(index);
						entity.setUrl(key);
						// Entries handled as images take height and width from the upload response
						// and type 0; the other branch, marked video, keeps the local width and
						// height and sets type 1.
						if (!fileKey.endsWith("")) {
							entity.setHeight(response.getInt(""));
							entity.setWidth(response.getInt(""));
							entity.setType(0);
						} else { // 视频
							entity.setHeight(height);
							entity.setWidth(width);
							entity.setType(1);
						}
						QiniuKeyEvent event = new QiniuKeyEvent();
						event.setKey("qiniu_image_key");
						event.setData(entity);
						MyApplication.getBus().post(event);
						// After each success the whole StoragePaths.commentCompressVideosDir is
						// deleted through FileHelper.deleteFile.
						FileHelper.deleteFile(new File(StoragePaths.commentCompressVideosDir));
					} catch (Exception e) {
						e.printStackTrace();
						QiniuKeyEvent event = new QiniuKeyEvent();
						event.setKey("comment_image_fail");
						MyApplication.getBus().post(event);
					}

				} else {
					QiniuKeyEvent event = new QiniuKeyEvent();
					event.setKey("comment_image_fail");
					MyApplication.getBus().post(event);
				}
				deleteLocalFile(localPath);
			}

		}
	}

	/**
	 * 上传发布帖子的图片
	 */
	public final void uploadForumPublishImages() {
		// 获取七牛上传凭证
		uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
			// uploadForumPublishImages fetches a token, optionally reloads a failed draft from the
			// database, counts images across sections and uploads each through
			// ForumImageUploadHandler; with no images it publishes at once through publishForum.
			@Override
			public void onBefore(HttpRequest request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			// A token failure posts qiniu_image_fail, then, if the draft row for postId exists,
			// sends uiHandler message 9, marks the draft failed by its cid and posts
			// ForumPublishFailedEvent.
			@Override
			public void onError(HttpRequest request, Exception error, int statusCode) {
				QiniuKeyEvent event = new QiniuKeyEvent();
				event.setKey("qiniu_image_fail");
				MyApplication.getBus().post(event);
				QueryBuilder<Forum_PublishEntity> queryBuilder = AppDatabase.forumPublishDao().queryBuilder();

				queryBuilder.where(Forum_PublishEntityDao.Properties.Id.eq(postId));
				Forum_PublishEntity publishEntity = queryBuilder.unique();
				if (publishEntity == null) {
					Logger.debug("forum_publish", "Forum_PublishEntity bean select from db is null");
					return;
				}
				long pid;
				// cid is stored as a string; an empty cid maps to 0, otherwise Long.valueOf parses
				// it and throws on non-numeric text.
				if (StringUtils.isEmpty(publishEntity.getCid())) {
					pid = 0;
				} else {
					pid = Long.valueOf(publishEntity.getCid());
				}
				Message msg = new Message();
				msg.what = 9;
				uiHandler.sendMessage(msg);
				PublishRecords.markFailed(0, pid);
				MyApplication.getBus().post(new ForumPublishFailedEvent(publishItemIndex));
			}

			@Override
			public void onSuccess(UploadTokenEntity obj) {
				super.onSuccess(obj);
				// Cleared before any upload so ForumImageUploadHandler counts only this post's
				// results.
				imageKeys.clear();
				if (obj != null) {
					try {
						if (obj.getRet() == 0) {
							String token = "" + obj.getData().getUpload_token();
							// When re-editing a failed post, the section list is rebuilt from the
							// stored draft and each section's image paths are reattached,
							// replacing MyApplication's list.
							if (editPublishFailed) {
								QueryBuilder<Forum_PublishEntity> queryBuilder = AppDatabase.forumPublishDao().queryBuilder();

								queryBuilder.where(Forum_PublishEntityDao.Properties.Id.eq(postId));
								Forum_PublishEntity publishEntity = queryBuilder.unique();

								if (publishEntity != null) {
									List<AddImgTextEntity> typeList = PublishRecords.getForumPtList(publishEntity.getId());
									if (typeList != null && typeList.size() > 0) {
										for (int i = 0; i < typeList.size(); i++) {
											AddImgTextEntity type = typeList.get(i);
											List<ForumQiNiuKeyEntity> images = PublishRecords.getImagePaths(type.getId());
											type.setImagePath(images);
										}
									}
									MyApplication.getForumPTList().clear();
									MyApplication.getForumPTList().addAll(typeList);
								}
							}
							// imgLen is the total file count over all sections, e.g. sections with
							// 2 and 1 images give 3; every handler compares imageKeys against it.
							int size = MyApplication.getForumPTList().size();
							List<String> atUserIdList = new ArrayList<>();
							int imgLen = 0;
							for (int i = 0; i < size; i++) {
								List<ForumQiNiuKeyEntity> list = MyApplication.getForumPTList().get(i).getImagePath();
								if (list != null && list.size() > 0) {
									// 计算出数目
									imgLen = imgLen + list.size();
								}
								// At-user ids are gathered from each section's at-content and
								// parsed with Integer.valueOf into atUserIds; a non-numeric id
								// throws and the outer catch ends the job before any upload.
								List<String> userId = TextColorUtils.extractAtUserIds(MyApplication.getForumPTList().get(i).getAtContent());
								atUserIdList.addAll(userId);
							}
							atUserIds = new int[atUserIdList.size()];
							if (atUserIdList.size() > 0) {
								for (int i = 0; i < atUserIdList.size(); i++) {
									atUserIds[i] = Integer.valueOf(atUserIdList.get(i));
								}
							}
							// 每个模块,每个item下面图片地址不为空的数目
							for (int i = 0; i < size; i++) {
								List<ForumQiNiuKeyEntity> list = MyApplication.getForumPTList().get(i).getImagePath();
								if (list != null && list.size() > 0) {
									for (int j = 0; j < list.size(); j++) {
										SimpleDateFormat formatter = new SimpleDateFormat("");

										String localFilePath = list.get(j).getUrl();
										String hmsStr = formatter.format(new Date());
										int width = list.get(j).getWidth();
										int height = list.get(j).getHeight();
										String temp = localFilePath;
										File file = null;
										String fileName = "";
										String filePath = null;
										if (temp.endsWith("")) {
											// Paths ending in comp.mp4 are remembered in videoUrls
											// so publishForum can delete them after success.
											if (temp.endsWith("comp.mp4")) videoUrls.add(temp);
											fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + "";
											if (localFilePath.startsWith("file://")) {
												localFilePath = localFilePath.replace("file://", "");
											}
											file = new File(localFilePath);

										} else {
											if (temp.endsWith(".gif")) {
												fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
											} else {
												fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompress.getImageSuffix(localFilePath);
											}
											try {
												filePath = ImageCompress.compressImage(localFilePath, StoragePaths.tempDir, ImageCompress.parseQuality(SettingsManager.getInstance().getUploadImageQuality()), 0);
											} catch (Exception e) {
												e.printStackTrace();
											}
											try {
												file = new File(filePath);

											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										// Whether the file exists is only logged; the upload is
										// attempted either way.
										if (!file.exists()) {
											Logger.debug("");
										} else {
											Logger.debug("");
											if (StringUtils.needsCopy(file.getName())) {
												String parentPath = "" + file.getParent();
												String copyOfFilePath = parentPath + "/" + System.currentTimeMillis() + "";
												boolean flag = FileHelper.copyFile(localFilePath, copyOfFilePath);
												if (flag) {
													file = new File(copyOfFilePath);
												}
											}
										}
										// Arguments: key, compressed path for deletion (null in
										// the branch that skips compression), original path for
										// video duration, section index i, total imgLen, width,
										// height, and index j within the section for ordering.
										ForumImageUploadHandler h = new ForumImageUploadHandler(fileName, filePath, localFilePath, i, imgLen, width, height, j);
										uploadManager.put(file, fileName, token, h, null);
									}
								}
							}
							// No files: the text of each section is serialized into imageTextJson
							// and publishForum is called directly; imageKeys was just cleared, so
							// no images are attached.
							if (imgLen == 0) { // 没有图片上传,直接上传帖子

								List<AddImgTextEntity> addImgTextEntityList = new ArrayList<>();
								for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
									AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
									// At-content wins over plain input content when it is not
									// empty.
									String text = MyApplication.getForumPTList().get(i).getAtContent();
									if (!StringUtils.isEmpty(text)) {
										addImgTextEntity.setInputContent(text);
									} else {
										addImgTextEntity.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
									}
									addImgTextEntity.setPosition(i);
									addImgTextEntityList.add(addImgTextEntity);
								}


								for (int y = 0; y < imageKeys.size(); y++) {
									ForumQiNiuKeyEntity qiniu = imageKeys.get(y);
									for (int x = 0; x < addImgTextEntityList.size(); x++) {
										AddImgTextEntity addImgTextEntity = addImgTextEntityList.get(x);
										addImgTextEntity.setPosition(x);
										if (qiniu.getPosition() == x) {
											addImgTextEntity.addImage(qiniu);
										}
									}
								}
								imageTextJson = JSON.toJSONString(addImgTextEntityList);
								publishForum();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 上传发布帖子的图片的回调实现类
	 */
	public class ForumPublishImageCallback extends ResultCallback<ResultUploadImageEntity> {

		/**
		 * ResultCallback for one ImageLoader upload of a stored forum draft image: on success it
		 * records the aid in the database and in forumPublishedAids, then either publishes or asks
		 * forumUploadHandler for the next image.
		 */
		public ForumPublishUploadFileEntity publishFileEntity;

		public ForumPublishImageCallback(ForumPublishUploadFileEntity entity) {
			publishFileEntity = entity;
		}


		@Override
		public void onSuccess(ResultUploadImageEntity response) {
			if (response != null) {
				if (response.getRet() == 0) {
					Logger.debug("uploadImageOperation", "Upload Image success... entityId: " + publishFileEntity.getEntityDBId() + "" + response.getData().getAid());
					// 成功的情况,更新img aid到数据库
					QueryBuilder<ForumImagePathEntity> queryBuilder = AppDatabase.forumImagePathDao().queryBuilder();
					// Looks up the ForumImagePathEntity row by the id of the entry at the current
					// index and stores the returned aid on it, so a later retry sees the aid and
					// uploadForumImage reuses it instead of uploading again.
					queryBuilder.where(ForumImagePathEntityDao.Properties.Id.eq(forumImagePathsMap.get(publishFileEntity.getForumImagePathMapKey()).get(publishFileEntity.getForumImagePathListIndex()).getId()));
					List<ForumImagePathEntity> pathList = queryBuilder.list();
					if (pathList != null) {
						for (int i = 0; i < pathList.size(); i++) {
							pathList.get(i).setAid(response.getData().getAid());
						}
						AppDatabase.forumImagePathDao().updateInTx(pathList);
					}
					// 数据库更新成功之后,继续处理
					ForumPublishEntity pubEntity = new ForumPublishEntity();
					pubEntity.setAid("" + response.getData().getAid());

					Long forumImagePathMapKey = publishFileEntity.getForumImagePathMapKey();
					// Aids are appended in upload order; this list is what handleForumPublishDone
					// sends to the server.
					forumPublishedAids.get(forumImagePathMapKey).add(pubEntity);
					int forSize = forumImagePathsMap.get(forumImagePathMapKey).size();
					// Publishing starts when the aid count equals the number of image rows for
					// this map key.
					if (forSize == forumPublishedAids.get(forumImagePathMapKey).size()) {
						handleForumPublishDone(publishFileEntity);
					} else {
						// Index advance with clamping: with 3 images forSize becomes 2; index 0
						// goes to 1, and index 2 stays 2 because 2 < 2 is false.
						int currentIndex = publishFileEntity.getForumImagePathListIndex();
						forSize--;
						if (currentIndex < forSize) {
							publishFileEntity.setForumImagePathListIndex(currentIndex + 1);
						} else {
							publishFileEntity.setForumImagePathListIndex(forSize);
						}
						// 继续上传这个帖子的下一张图片
						Message msg = new Message();
						msg.what = 2101;
						msg.obj = publishFileEntity;
						// Message 2101 makes forumUploadHandler delete the current compressed file
						// and call uploadForumImage with the advanced index.
						forumUploadHandler.sendMessage(msg);
					}
				} else {
					Logger.debug("uploadImageOperation", "Upload Image error :" + response.getText());
					// Failure: messages 2 (toast and ForumPublishFailedEvent) and 1103 (mark draft
					// failed) reach uiHandler after 1000 ms, and 2102 makes forumUploadHandler
					// drop this job's map entries at once.
					Message errorMsg = new Message();
					errorMsg.what = 2;
					errorMsg.arg1 = publishItemIndex;
					errorMsg.obj = response.getText();
					uiHandler.sendMessageDelayed(errorMsg, 1000);
					Message failureMsg = new Message();
					failureMsg.what = 1103;
					failureMsg.obj = publishFileEntity.getEntityDBId();
					uiHandler.sendMessageDelayed(failureMsg, 1000);
					Message errorHandlerMsg = new Message();
					errorHandlerMsg.what = 2102;
					errorHandlerMsg.obj = publishFileEntity;
					forumUploadHandler.sendMessage(errorHandlerMsg);

					try {
						String temp = AppInfo.getLogHeader() + "\n" + tag +
								"\nForumPublishUploadFileCallback-onResponse\n" + response.toString();
						// The response is also appended to the error log file for later diagnosis.
						FileHelper.writeErrorLog(temp);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}

		@Override
		public void onError(HttpRequest request, Exception e, int id) {
			Logger.debug("uploadImageOperation", "Upload Image Error ");
			Message errorMsg = new Message();
			errorMsg.what = 2;
			errorMsg.arg1 = publishItemIndex;
			uiHandler.sendMessageDelayed(errorMsg, 1000);
			Message failureMsg = new Message();
			failureMsg.what = 1103;
			failureMsg.obj = publishFileEntity.getEntityDBId();
			uiHandler.sendMessageDelayed(failureMsg, 1000);
			Message errorHandlerMsg = new Message();
			errorHandlerMsg.what = 2102;
			errorHandlerMsg.obj = publishFileEntity;
			forumUploadHandler.sendMessage(errorHandlerMsg);
			String temp = AppInfo.getLogHeader() + "\n" + tag +
					"\nForumPublishUploadFileCallback-onError\n" + e.toString();
			FileHelper.writeErrorLog(temp);
		}
	}

	/**
	 * 上传回复的图片回调
	 */

	public class ForumReplyImageCallback extends ResultCallback<ResultUploadImageEntity> {

		/**
		 * ResultCallback for one reply image: collects the returned aid and image data into the
		 * ForumReplyEntity, then either sends the reply or chains the next image through
		 * replyUploadHandler.
		 */
		public ForumReplyUploadFileEntity replyUploadFileEntity;
		public Long mapKey;
		public int imagePathListIndex;
		public String base64encode;

		public ForumReplyImageCallback(ForumReplyUploadFileEntity entity) {
			String uId = entity.getForumReplyEntity().getPid() + "";
			replyUploadFileEntity = entity;
			mapKey = entity.getForumReplyPathMapKey();
			imagePathListIndex = entity.getForumReplyPathListIndex();
			String compressImagePath = entity.getLocalCompressionPath();
			// The compressed image is Base64-encoded while the callback is built, before message
			// 2101 later makes replyUploadHandler delete that compressed file.
			base64encode = encodeImage(compressImagePath);
		}

		@Override
		public void onSuccess(ResultUploadImageEntity response) {
			try {
				if (response.getRet() == 0) {
					ForumReplyEntity.FlashAttEntity entity = new ForumReplyEntity.FlashAttEntity();
					entity.setAid(response.getData().getAid() + "");

					// The flashatt list created empty in publishReply grows by one per success;
					// its size is the completed-image count.
					replyUploadFileEntity.getForumReplyEntity().getFlashatt().add(entity);

					ForumReplyEntity.ReplyImageEntity replyImageEntity = new ForumReplyEntity.ReplyImageEntity();

					replyImageEntity.setFlashAttEntity(entity);

					replyImageEntity.setBinary(base64encode);

					Logger.debug("replyThread_uploadImage",
							response.getData().getAid() + "" +
									"\nimagePathListIndex===>" + imagePathListIndex +
									"\nmapKey===>" + mapKey +
									"\nmapSize===>" + forumReplyPathsMap.get(mapKey).size() +
									"\nApplicationImageSize===>" + MyApplication.getmSeletedImg().size());

					// The original path is read from the snapshot in forumReplyPathsMap at this
					// image's index.
					String temp = forumReplyPathsMap.get(mapKey).get(imagePathListIndex);
					replyImageEntity.setPath(temp);
					replyUploadFileEntity.getForumReplyEntity().getReplyImageList().add(replyImageEntity);
					int entityImageSize = replyUploadFileEntity.getForumReplyEntity().getFlashatt().size();
					int mapSize = forumReplyPathsMap.get(mapKey).size();
					// For 3 selected images the third success makes both sizes 3 and the reply is
					// sent; otherwise the index moves on, clamped to mapSize - 1.
					if (entityImageSize == mapSize) {
						handleReplyUploadDone(replyUploadFileEntity);
					} else {
						// 继续上传回复帖子的图片
						if (imagePathListIndex < mapSize - 1) {
							replyUploadFileEntity.setForumReplyPathListIndex(imagePathListIndex + 1);
						} else {
							replyUploadFileEntity.setForumReplyPathListIndex(mapSize - 1);
						}
						Message msg = new Message();
						msg.what = 2101;
						msg.obj = replyUploadFileEntity;
						replyUploadHandler.sendMessage(msg);
					}
				} else {
					// A non-zero ret shows the server text through message 1030 and sends 2102 so
					// the compressed file is deleted and the snapshot dropped.
					Message msg = new Message();
					msg.what = 1030;
					msg.obj = "" + response.getText();
					uiHandler.sendMessage(msg);
					Logger.debug("reply_upload_image_response_error", response.getText() + "");
					Message eMsg = new Message();
					eMsg.what = 2102;
					eMsg.obj = replyUploadFileEntity;
					replyUploadHandler.sendMessage(eMsg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(HttpRequest request, Exception e, int id) {
			// Network errors show the reply-failed toast through 1030 and clear MyApplication's
			// selected images.
			Logger.debug("reply_upload_image_error", request.toString() + "");
			Message msg = new Message();
			msg.what = 1030;
			msg.obj = "";
			uiHandler.sendMessage(msg);
			MyApplication.getmSeletedImg().clear();
		}
	}

	/**
	 * 对图片进行base64编码
	 *
	 * @param path
	 * @return
	 */
	public final String encodeImage(String path) {
		// Decodes the file into a Bitmap and Base64-encodes it with Base64Helper; any exception
		// yields null instead of throwing.
		try {
			return Base64Helper.encode(BitmapFactory.decodeFile(path));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 上传论坛帖子的图片的回调实现类
	 */
	public class ForumImageUploadHandler implements UpCompletionHandler {

		/**
		 * Completion handler for one image or video of a new forum post: adds the result to
		 * imageKeys and, when the batch total is reached, builds imageTextJson and calls
		 * publishForum.
		 */
		public String fileKey;
		public String path;
		public String mUrl;
		public int index;
		public int size;
		public int mHeight;
		public int mWidth;
		public int mUrlIndex;

		public ForumImageUploadHandler(String fileKey, String path, String url, int index, int size, int width, int height, int urlIndex) {
			this.fileKey = fileKey;
			this.path = path;
			this.mUrl = url;
			this.index = index;
			this.size = size;
			this.mHeight = height;
			this.mWidth = width;
			this.mUrlIndex = urlIndex;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			synchronized (this) {
				if (info.isOK()) {
					Logger.debug(fileKey + "");
					try {
						ForumQiNiuKeyEntity entity = new ForumQiNiuKeyEntity();
						entity.setPosition(index);
						entity.setUrl(key);
						// urlIndex records the position within the section so the final sort can
						// restore the order.
						entity.setUrlIndex(mUrlIndex);
						if (!fileKey.endsWith("")) {
							entity.setHeight(response.getInt(""));
							entity.setWidth(response.getInt(""));
							entity.setType(0);
						} else { // 视频
							entity.setHeight(mHeight);
							entity.setWidth(mWidth);
							// Entries handled as video keep the local width and height, take their
							// duration from the original path and set type 1.
							entity.setDuration(VideoUtils.getVideoDuration(mUrl));
							entity.setType(1);
						}
						// 添加进列表
						imageKeys.add(entity);
						Logger.debug("key:" + key + "---Height:" + entity.getHeight() + "---Width:" + entity.getWidth());
						String status = size + "：" + " 已上传的图片数量：" + imageKeys.size();
						// Completion needs imageKeys to hold size entries, and a failed upload
						// adds nothing, so publishing needs every upload in the batch to succeed.
						if (size > 0 && imageKeys.size() == size) { // 当前列表的数目与上传的数目相等,说明已经上传完成
							List<AddImgTextEntity> addImgTextEntityList = new ArrayList<>();

							for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
								AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
								String text = MyApplication.getForumPTList().get(i).getAtContent();
								if (!StringUtils.isEmpty(text)) {
									addImgTextEntity.setInputContent(text);
								} else {
									addImgTextEntity.setInputContent(MyApplication.getForumPTList().get(i).getInputContent());
								}
								addImgTextEntity.setPosition(i);
								addImgTextEntityList.add(addImgTextEntity);
							}
							// Sorting by urlIndex, then appending by position, keeps each
							// section's files in their original order. Example: section 0 with u0,
							// u1 and section 1 with u0 give entries (0,u0), (0,u1), (1,u0); after
							// the sort both u0 entries come before (0,u1), so section 0 receives
							// u0 then u1 and section 1 receives u0.
							Collections.sort(imageKeys, new Comparator<ForumQiNiuKeyEntity>() {
								@Override
								public int compare(ForumQiNiuKeyEntity o1, ForumQiNiuKeyEntity o2) {
									return o1.getUrlIndex() > o2.getUrlIndex() ? 1 : -1;
								}
							});
							for (int i = 0; i < imageKeys.size(); i++) {
								ForumQiNiuKeyEntity qiniu = imageKeys.get(i);
								for (int y = 0; y < addImgTextEntityList.size(); y++) {
									AddImgTextEntity addImgTextEntity = addImgTextEntityList.get(y);
									addImgTextEntity.setPosition(y);
									if (qiniu.getPosition() == y) {
										addImgTextEntity.addImage(qiniu);
									}
								}
							}
							imageTextJson = JSON.toJSONString(addImgTextEntityList);
							publishForum();
							Logger.debug("===imageTextJson====" + imageTextJson);
						}
					} catch (Exception e) {
						e.printStackTrace();
						QiniuKeyEvent event = new QiniuKeyEvent();
						event.setKey("qiniu_image_fail");
						MyApplication.getBus().post(event);
					}

				} else {
					QiniuKeyEvent event = new QiniuKeyEvent();
					event.setKey("qiniu_image_fail");
					MyApplication.getBus().post(event);
				}
				// path is the compressed copy; in the branch that skips compression it was left
				// null.
				deleteLocalFile(path);
			}

		}
	}

	/**
	 * 上传头像
	 */
	public final void uploadAvatar(final String localFilePath) {
		// uploadAvatar fetches a token and uploads the file at localFilePath unchanged, with no
		// compression, under a generated key; AvatarUploadHandler reports the result.
		uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
			@Override
			public void onSuccess(final UploadTokenEntity obj) {
				super.onSuccess(obj);
				Logger.debug(tag, "request qiniu bucket response===>" + obj.getText());
				if (obj != null) {
					if (obj.getRet() == 0) {
						String token = "" + obj.getData().getUpload_token();
						Logger.debug("localAvatarPath", "localAvatarPath==>" + localFilePath);
						String fileName;
						SimpleDateFormat formatter = new SimpleDateFormat("");

						String hmsStr = formatter.format(new Date());
						String temp = localFilePath;
						if (temp.endsWith(".gif")) {
							fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
						} else {
							fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompress.getImageSuffix(localFilePath);
						}

						Logger.debug("remoteAvatar", "remoteAvatar==>" + fileName);
						//本地路径
						try {
							File f = new File(localFilePath);
							AvatarUploadHandler c = new AvatarUploadHandler(localFilePath, fileName);
							uploadManager.put(f, fileName, token, c, null);
						} catch (Exception e) {
							deleteLocalFile(localFilePath);
							e.printStackTrace();
						}
					} else {
						// A non-zero ret deletes the local file and posts no event.
						deleteLocalFile(localFilePath);
					}
				}
			}
		});
	}

	/**
	 * uploadPaiVideo uploads a video file to Qiniu and, once that succeeds, stores the returned
	 * key as the video URL and calls submitPai with the local path as cover. Listener callbacks
	 * mark the start and end of the upload.
	 */
	public final void uploadPaiVideo(final Pai_PublishEntity publishEntity, final long uid, final String localPath, final int publishIndex) {
		if (uploadListener == null) {
			Logger.info("本地圈发布视频 uploadlistener为空");
		} else {
			Logger.info("本地圈发布视频 uploadlistener不为空");

		}
		uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
			@Override
			public void onBefore(HttpRequest request) {
				// onBefore calls the listener with the size from MediaHelper.calcSize;
				// super.onBefore is not called here.
				if (uploadListener != null)
					uploadListener.onVideoUploadStart(uid, MediaHelper.calcSize(localPath, 2));
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			// Token or upload failure: notifies the listener, shows the drafts toast, and sends
			// messages 3 (toast and PaiPublishFailedEvent) and 1104 (mark draft failed) after 1000
			// ms.
			@Override
			public void onError(HttpRequest request, Exception error, int statusCode) {
				if (uploadListener != null) uploadListener.onPublishFailure();
				//本地圈发布视频失败
				showSendFailure();
				String errMsg = getString(R.string.http_request_failed) + "";
				Logger.debug("onError", "publish Service onError");

				Message errorMsg = new Message();
				errorMsg.what = 3;
				errorMsg.arg1 = publishIndex;
				errorMsg.obj = "" + ConfigHelper.getPaiName(ContextHolder.getContext()) + "" + errMsg;
				uiHandler.sendMessageDelayed(errorMsg, 1000);
				Message failureMsg = new Message();
				failureMsg.what = 1104;
				failureMsg.obj = uid;
				uiHandler.sendMessageDelayed(failureMsg, 1000);
			}

			@Override
			public void onSuccess(UploadTokenEntity obj) {
				super.onSuccess(obj);
				try {
					// The remote key is the user id and the current milliseconds joined by an
					// underscore.
					String fileName = AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis();
					uploadManager.put(new File(localPath), fileName, "" + obj.getData().getUpload_token(), new UpCompletionHandler() {
						@Override
						public void complete(String key, ResponseInfo info, JSONObject response) {
							// A failed upload reuses this callback's onError with a null request
							// and exception and the Qiniu status code, so token and upload
							// failures end the same way.
							if (!info.isOK()) {
								onError(null, null, info.statusCode);
								return;
							}
							if (uploadListener != null)
								uploadListener.onVideoUploadFinish(uid);
							// Delay before the local draft is deleted after publishing: 6 when
							// localPath is non-empty, else 3; submitPai turns 6 into 6000 ms for
							// message 1101.
							int timeDelaySeconds = 3;
							if (!StringUtils.isEmpty(localPath)) {
								timeDelaySeconds = 6;
							}
							JSONArray imageArray = new JSONArray();
							// 发布的视频地址为上传后的key
							publishEntity.getPublishVideoEntity().setUrl(key);
							// The local video path goes in as cover, which submitPai uses for the
							// success event, for clearing the draft and for deleteCompressedVideo.
							submitPai(publishEntity,
									localPath, uid, publishIndex, imageArray, timeDelaySeconds);
						}
					}, null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * uploadGroupCoverThenCreate uploads a local cover under a generated key; GroupCoverCallback
	 * then creates the group with uploadImgUrl plus the key and deletes the local file. A non-zero
	 * ret deletes the local cover without posting a result.
	 */
	public final void uploadGroupCoverThenCreate(final int index, final String name, final String cover, final String desc) {
		uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
			@Override
			public void onSuccess(final UploadTokenEntity obj) {
				super.onSuccess(obj);
				Logger.debug(tag, "request qiniu bucket response===>" + obj.getText());
				if (obj != null) {
					if (obj.getRet() == 0) {
						String token = "" + obj.getData().getUpload_token();
						String fileName;
						SimpleDateFormat formatter = new SimpleDateFormat("");

						String hmsStr = formatter.format(new Date());
						String temp = cover;
						if (temp.endsWith(".gif")) {
							fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
						} else {
							fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompress.getImageSuffix(cover);
						}
						Logger.debug("remoteAvatar", "remoteAvatar==>" + fileName);
						//本地路径
						try {
							File f = new File(cover);
							GroupCoverCallback c = new GroupCoverCallback(cover, index, name, desc, true);
							uploadManager.put(f, fileName, token, c, null);
						} catch (Exception e) {
							deleteLocalFile(cover);
							e.printStackTrace();
						}

					} else {
						deleteLocalFile(cover);
					}
				}
			}
		});
	}

	/**
	 * Creates groupRequest on first use and posts GroupCreateResultEvent carrying the caller's
	 * index: success when ret is 0, the server text otherwise, or an empty message on network
	 * error.
	 */
	public final void createGroupRequest(final int index, final String name, String cover, String desc) {
		if (groupRequest == null) groupRequest = new GroupRequest<>();
		groupRequest.createGroup(index, name, cover, desc, new TypedResultCallback<BaseResultEntity>() {
			@Override
			public void onSuccess(BaseResultEntity obj) {
				super.onSuccess(obj);
				if (obj.getRet() == 0) {
					MyApplication.getBus().post(new GroupCreateResultEvent(true, "", index));
				} else {
					MyApplication.getBus().post(new GroupCreateResultEvent(false, obj.getText(), index));
				}
			}

			@Override
			public void onError(HttpRequest request, Exception error, int statusCode) {
				super.onError(request, error, statusCode);
				MyApplication.getBus().post(new GroupCreateResultEvent(false, "", index));
			}
		});
	}

	/**
	 * submitPai sends a Pai post, with images as a JSON array and the video entity if any. On
	 * success it reports analytics, deletes the draft rows, posts PaiPublishSuccessEvent and
	 * schedules message 1101 after timeDelaySeconds; on failure the draft is set to STATE_FAILED
	 * and uiHandler message 3 follows.
	 */
	public final void submitPai(final Pai_PublishEntity publishEntity, final String cover,
								final long uid, final int publishIndex, JSONArray imageArray, final int timeDelaySeconds) {
		try {

			// Location is sent twice: the draft's own longitude, latitude and address, and the
			// service's latitude and longitude fields from the last intent.
			paiPublishRequest.publish(publishEntity.getContent() + "", publishEntity.getLongitude() + "", publishEntity.getLatitude() + "",
					publishEntity.getAddress() + "", imageArray, publishEntity.getPublishVideoEntity(), publishEntity.getAtUserIdsArray(),
					publishEntity.isFromEdit(), String.valueOf(latitude), String.valueOf(longitude), DeviceInfo.getPhoneModel(),
					DeviceInfo.getOsVersion(), MyApplication.getNetworkType(), "430", new TypedResultCallback<Pai_PublishSuccessEntity>() {
						@Override
						public void onBefore(HttpRequest request) {
							super.onBefore(request);
						}

						@Override
						public void onAfter() {
							super.onAfter();
						}

						// Network failure: selected images are removed from MyApplication,
						// messages 3 and 1104 go out after 1000 ms, the draft is stored as
						// STATE_FAILED, and the listener and a toast report it.
						@Override
						public void onError(HttpRequest request, Exception error, int statusCode) {
							MyApplication.removemSeletedImg();
							Message errorMsg = new Message();
							errorMsg.what = 3;
							errorMsg.arg1 = publishIndex;
							errorMsg.obj = "" + ConfigHelper.getPaiName(ContextHolder.getContext()) + "" + getString(R.string.http_request_failed);
							uiHandler.sendMessageDelayed(errorMsg, 1000);
							Message failureMsg = new Message();
							failureMsg.what = 1104;
							failureMsg.obj = uid;
							uiHandler.sendMessageDelayed(failureMsg, 1000);
							publishEntity.setState(PublishRecords.STATE_FAILED);
							AppDatabase.paiPublishDao().update(publishEntity);
							if (uploadListener != null) uploadListener.onPublishFailure();
							//发布本地圈失败
							showSendFailure();
						}

						@Override
						public void onSuccess(final Pai_PublishSuccessEntity obj) {
							super.onSuccess(obj);
							MyApplication.removemSeletedImg();
							if (obj.getRet() == 0) {
								// Analytics reporting runs as a separate request keyed by the
								// server's new post id.
								reportPaiPublishVideo(publishEntity, obj.getData().getId());
								int first = MyApplication.getHasaffair();
								Message dataMsg = new Message();
								// Message 1110 with arg1 3 shows nothing, because uiHandler toasts
								// only when arg1 is 2 and arg2 is 0.
								dataMsg.what = 1110;
								dataMsg.arg1 = 3;
								dataMsg.arg2 = first;
								uiHandler.sendMessage(dataMsg);

								// Message 1101 deletes the local records of uid after
								// timeDelaySeconds * 1000 ms, e.g. 3 becomes 3000 ms.
								Message sendDraftMsg = new Message();
								sendDraftMsg.what = 1101;
								sendDraftMsg.obj = uid;
								Logger.debug("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);

								uiHandler.sendMessageDelayed(sendDraftMsg, timeDelaySeconds * 1000);
								// The index sent with the event is the draft's position among the
								// current user's drafts ordered by id, found before the row is
								// deleted; it stays 0 when the id is not found.
								QueryBuilder<Pai_PublishEntity> paiPublishEntityQueryBuilder = AppDatabase.paiPublishDao().queryBuilder();
								paiPublishEntityQueryBuilder.where(Pai_PublishEntityDao.Properties.Uid.eq(AccountManager.getInstance().getUid()));
								paiPublishEntityQueryBuilder.orderAsc(Pai_PublishEntityDao.Properties.Id);
								List<Pai_PublishEntity> l = paiPublishEntityQueryBuilder.list();
								int index = 0;
								if (l != null) {
									for (int i = 0; i < l.size(); i++) {
										if (l.get(i).getId().equals(publishEntity.getId())) {
											index = i;
											break;
										}
									}
								}
								PaiPublishSuccessEvent event = new PaiPublishSuccessEvent(obj.getData().getId(), obj.getData().getShare_url() + "", obj.getData().getShare_img() + "", obj.getData().getDirect());
								event.setIndex(index);
								event.setContent(cover);
								event.setCover(cover.replace("", "jpg"));
								// The draft row, its image path rows and its video row are deleted
								// right away, before the delayed 1101 cleanup runs.
								QueryBuilder<Pai_PublishEntity> sentEntityQueryBuilder = AppDatabase.paiPublishDao().queryBuilder();
								sentEntityQueryBuilder.where(Pai_PublishEntityDao.Properties.Id.eq(publishEntity.getId()));
								List<Pai_PublishEntity> list1 = sentEntityQueryBuilder.list();
								if (list1 != null && !list1.isEmpty()) {
									for (int i = 0; i < list1.size(); i++) {
										Logger.info(list1.get(i).toString() + "");
										QueryBuilder<ImagePathEntity> qb = AppDatabase.imagePathDao().queryBuilder();
										qb.where(ImagePathEntityDao.Properties.PaiPublish.eq(list1.get(i).getId()));
										qb.buildDelete().executeDeleteWithoutDetachingEntities();
										QueryBuilder<PublishVideoEntity> videoQb = AppDatabase.publishVideoDao().queryBuilder();
										videoQb.where(PublishVideoEntityDao.Properties.Id.eq(list1.get(i).getVideo()));
										videoQb.buildDelete().executeDeleteWithoutDetachingEntities();
										Logger.info(list1.get(i).getVideo() + "");
										AppDatabase.paiPublishDao().delete(list1.get(i));
									}
								}
								Logger.info(publishEntity.getId() + "");
								PublishRecords.clearPublishDraft(cover);
								MyApplication.getBus().post(event);
								// Only a non-empty cover, which the video route provides, goes to
								// deleteCompressedVideo.
								if (!StringUtils.isEmpty(cover)) {
									deleteCompressedVideo(cover);
								}
								showRedPacketHint();
								if (uploadListener != null) {
									uploadListener.onPublishSuccess(obj.getData());
								}
							} else {
								// A non-zero ret takes the failure path, with the server text
								// shown both through message 3 and in the drafts toast.
								Message errorMsg = new Message();
								errorMsg.what = 3;
								errorMsg.arg1 = publishIndex;
								errorMsg.obj = obj.getText();
								uiHandler.sendMessageDelayed(errorMsg, 1000);

								Message failureMsg = new Message();
								failureMsg.what = 1104;
								failureMsg.obj = uid;
								uiHandler.sendMessageDelayed(failureMsg, 1000);
								publishEntity.setState(PublishRecords.STATE_FAILED);
								AppDatabase.paiPublishDao().update(publishEntity);
								if (uploadListener != null) uploadListener.onPublishFailure();
								showSendFailureToast(obj.getText());
							}
						}
					});
		} catch (Exception e) {
			// If building or sending the request throws, message 3 goes out without text, so
			// uiHandler falls back to the Pai name, and the draft is marked failed; neither 1104
			// nor the listener follows.
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = publishIndex;
			uiHandler.sendMessageDelayed(msg, 1000);
			publishEntity.setState(PublishRecords.STATE_FAILED);
			AppDatabase.paiPublishDao().update(publishEntity);

		}
	}

	/**
	 * Deletes the file whose path is the given one with every comp removed, e.g.
	 * /v/crop_comp1700.mp4 leads to deleting /v/crop_1700.mp4; paths without comp are ignored.
	 */
	public final void deleteCompressedVideo(String cover) {
		Logger.info("--------video　path:" + cover);
		if (cover != null && cover.contains("comp")) {
			Logger.info(new File(cover.replace("comp", "")).delete() + "");
		}
	}

	/**
	 * Completion handler for a group cover upload; createGroup chooses between create and update,
	 * and the local cover file is deleted in every case.
	 */
	public class GroupCoverCallback implements UpCompletionHandler {

		public String localPath;
		public int flagIndex;
		public String cName;
		public String cDesc;
		public boolean createGroup;

		public GroupCoverCallback(final String localCover, final int index, String name, String desc, boolean createGroup) {
			localPath = localCover;
			flagIndex = index;
			cName = name;
			cDesc = desc;
			this.createGroup = createGroup;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			if (info.isOK()) {
				// The public cover URL is uploadImgUrl followed directly by the returned key, with
				// no separator added.
				String coverUrl = uploadImgUrl + key;
				if (createGroup) {
					createGroupRequest(flagIndex, cName, coverUrl, cDesc);
				} else {
					updateGroupRequest(flagIndex, cName, coverUrl, cDesc);
				}
			} else if (createGroup) {
				// A failed upload posts the matching result event with success false and the
				// original index.
				MyApplication.getBus().post(new GroupCreateResultEvent(false, "", flagIndex));
			} else {
				MyApplication.getBus().post(new GroupUpdateResultEvent(false, "", flagIndex));
			}
			deleteLocalFile(localPath);
		}
	}

	/**
	 * uploadGroupCoverThenUpdate follows the same steps as uploadGroupCoverThenCreate, with
	 * GroupCoverCallback set to update.
	 */
	public final void uploadGroupCoverThenUpdate(final int index, final String name, final String cover, final String desc) {
		uploadTokenRequest.fetch(ServiceConfig.API_HOST, ServiceConfig.UPLOAD_TOKEN_PATH, new TypedResultCallback<UploadTokenEntity>() {
			@Override
			public void onSuccess(final UploadTokenEntity obj) {
				super.onSuccess(obj);
				Logger.debug(tag, "request qiniu bucket response===>" + obj.getText());
				if (obj != null) {
					if (obj.getRet() == 0) {
						String token = "" + obj.getData().getUpload_token();
						String fileName;
						SimpleDateFormat formatter = new SimpleDateFormat("");

						String hmsStr = formatter.format(new Date());
						String temp = cover;
						if (temp.endsWith(".gif")) {
							fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
						} else {
							fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompress.getImageSuffix(cover);
						}

						Logger.debug("remoteAvatar", "remoteAvatar==>" + fileName);
						//本地路径
						try {
							File f = new File(cover);
							GroupCoverCallback c = new GroupCoverCallback(cover, index, name, desc, false);
							uploadManager.put(f, fileName, token, c, null);
						} catch (Exception e) {
							deleteLocalFile(cover);
							e.printStackTrace();
						}

					} else {
						deleteLocalFile(cover);
					}
				}
			}
		});
	}

	/**
	 * Update counterpart of createGroupRequest, posting GroupUpdateResultEvent with the caller's
	 * index.
	 */
	public final void updateGroupRequest(final int index, final String name, String cover, String desc) {
		if (groupRequest == null) groupRequest = new GroupRequest<>();
		groupRequest.updateGroup(index, name, cover, desc, new TypedResultCallback<BaseResultEntity>() {
			@Override
			public void onSuccess(BaseResultEntity obj) {
				super.onSuccess(obj);
				if (obj.getRet() == 0) {
					MyApplication.getBus().post(new GroupUpdateResultEvent(true, "", index));
				} else {
					MyApplication.getBus().post(new GroupUpdateResultEvent(false, obj.getText(), index));
				}
			}

			@Override
			public void onError(HttpRequest request, Exception error, int statusCode) {
				super.onError(request, error, statusCode);
				MyApplication.getBus().post(new GroupUpdateResultEvent(false, "", index));
			}
		});
	}

	/**
	 * Submits a group with name, description and URL through groupRequest.submit and reports
	 * GroupCreateResultEvent with index 0 in every case.
	 */
	public final void sendSimpleRequest(String cName, String cDesc, String uploadUrl) {
		if (groupRequest == null) groupRequest = new GroupRequest<>();
		groupRequest.submit(cName, cDesc, uploadUrl, new TypedResultCallback<BaseResultEntity>() {
			@Override
			public void onSuccess(BaseResultEntity obj) {
				super.onSuccess(obj);
				if (obj.getRet() == 0) {
					MyApplication.getBus().post(new GroupCreateResultEvent(true, "", 0));
				} else {
					MyApplication.getBus().post(new GroupCreateResultEvent(false, obj.getText(), 0));
				}
			}

			@Override
			public void onError(HttpRequest request, Exception error, int statusCode) {
				super.onError(request, error, statusCode);
				MyApplication.getBus().post(new GroupCreateResultEvent(false, "", 0));
			}
		});
	}

	/**
	 * Cuts the file name out of a path up to its first .jpg, .png or .gif, tested in that order:
	 * for /a/b/pic.jpg?x=1 the end falls after .jpg and the start after the last / before it,
	 * giving pic.jpg. With none of these extensions the index stays 0 and the result is empty;
	 * null also returns empty.
	 */
	public final String extractFileName(String filePath) {
		if (filePath == null) {
			return "";
		}
		String fileName = "";
		int index = 0;
		if (filePath.contains(".jpg")) {
			index = filePath.indexOf(".jpg") + 4;
		} else if (filePath.contains(".png")) {
			index = filePath.indexOf(".png") + 4;
		} else if (filePath.contains(".gif")) {
			index = filePath.indexOf(".gif") + 4;
		}
		String pathToExtension = filePath.substring(0, index);
		int start = pathToExtension.lastIndexOf("/");
		fileName = filePath.substring(start + 1, index);

		return fileName;
	}

	/**
	 * Completion handler for one local Pai image: stores the result in paiImages under its index
	 * and, when every image is present, submits the post with images in index order.
	 */
	public class PaiImageUploadHandler implements UpCompletionHandler {

		public String url;
		public int index;
		public int size;
		public long entityId;
		public Pai_PublishEntity entity;
		public String path;

		public PaiImageUploadHandler(String fileKey, int index, int size, long id, Pai_PublishEntity publishEntity, String path) {
			this.url = fileKey;
			this.index = index;
			this.size = size;
			entityId = id;
			entity = publishEntity;
			this.path = path;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			synchronized (this) {
				if (info.isOK()) {
					try {
						Logger.debug("MyUpCompletionHandler", "response==>" + response.toString());
						Pai_Publish_ImagesEntity imageEntity = new Pai_Publish_ImagesEntity();
						// url is the key the service chose for put, not the key Qiniu returns.
						imageEntity.setUrl(url);
						imageEntity.setW(response.getInt(""));
						imageEntity.setH(response.getInt(""));
						paiImages.put(index, imageEntity);

						// Example: 3 images with a remote one pre-filled at index 1; the last
						// local upload to finish brings the map to 3, and the array is built from
						// indexes 0, 1, 2.
						if (paiImages.size() == size) {
							JSONArray imageArray = new JSONArray();
							for (int i = 0; i < paiImages.size(); i++) {
								Pai_Publish_ImagesEntity images = paiImages.get(i);
								imageArray.add(images);
							}
							// Cleared before submitting so the next Pai job starts from an empty
							// map.
							paiImages.clear();
							submitPai(entity, "", entityId, publishItemIndex, imageArray, 3);
						}

					} catch (JSONException e) {
						// A response without the expected size fields is reported through messages
						// 3 and 1104, without the listener call or the toast.
						e.printStackTrace();
						Message errorMsg = new Message();
						errorMsg.what = 3;
						errorMsg.arg1 = publishItemIndex;
						errorMsg.obj = "";
						uiHandler.sendMessageDelayed(errorMsg, 1000);
						Logger.debug("complete", "上传图片失败");
						Message failureMsg = new Message();
						failureMsg.what = 1104;
						failureMsg.obj = entityId;
						uiHandler.sendMessageDelayed(failureMsg, 1000);
					}

				} else {
					// Upload failure: listener and toast, then messages 3 and 1104 after 1000 ms.
					if (uploadListener != null) uploadListener.onPublishFailure();
					//本地圈发布图片失败
					showSendFailure();
					Message errorMsg = new Message();
					errorMsg.what = 3;
					errorMsg.arg1 = publishItemIndex;
					errorMsg.obj = "";
					uiHandler.sendMessageDelayed(errorMsg, 1000);
					Logger.debug("complete", "上传图片失败");
					Message failureMsg = new Message();
					failureMsg.what = 1104;
					failureMsg.obj = entityId;
					uiHandler.sendMessageDelayed(failureMsg, 1000);
				}
				// path is the compressed copy, deleted after success or failure.
				deleteLocalFile(path);
			}
		}
	}

	/**
	 * uploadPaiImages gets a token through UploadTokenFetcher, reuses images that are already
	 * remote, and uploads local ones through PaiImageUploadHandler.
	 */
	public final void uploadPaiImages(final
									  Pai_PublishEntity publishEntity, final long uid, final int publishIndex) {
		UploadTokenFetcher.fetch(new UploadTokenCallback() {
			@Override
			public void onSuccess(UploadTokenEntity obj) {
				try {
					String uploadToken = "" + obj.getData().getUpload_token();
					int size = publishEntity.getImagePath().size();
					Logger.debug("onResponse", "size==>" + size);
					for (int i = 0; i < size; i++) {
						String picPath;
						try {
							// If an image path cannot be read, messages 3 and 1104 are sent and
							// the whole job returns.
							picPath = publishEntity.getImagePath().get(i).getPath();
						} catch (Exception e) {
							e.printStackTrace();
							Message errorMsg = new Message();
							errorMsg.what = 3;
							errorMsg.arg1 = publishIndex;
							errorMsg.obj = "";
							uiHandler.sendMessageDelayed(errorMsg, 1000);
							Logger.debug("complete", "上传图片失败");
							Message failureMsg = new Message();
							failureMsg.what = 1104;
							failureMsg.obj = uid;
							uiHandler.sendMessageDelayed(failureMsg, 1000);
							return;
						}
						// Remote images are not uploaded again: name, height and width are parsed
						// from the URL and stored directly under their index.
						if (picPath.startsWith("http")) {
							Pai_Publish_ImagesEntity imagesEntity = new Pai_Publish_ImagesEntity();
							imagesEntity.setUrl(extractFileName(picPath));
							imagesEntity.setH(parseHeight(picPath));
							imagesEntity.setW(parseWidth(picPath));
							paiImages.put(i, imagesEntity);
						} else {
							Logger.debug("localFile_", "localFile_==>" + picPath);
							String fileName;
							SimpleDateFormat formatter = new SimpleDateFormat("");
							String hmsStr = formatter.format(new Date());
							String temp = picPath;
							if (temp.endsWith(".gif")) {
								fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
							} else {
								fileName = hmsStr + "_" + AccountManager.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompress.getImageSuffix(picPath);
							}

							Logger.debug("filename", "filename==>" + fileName);
							String filePath = null;
							try {
								filePath = ImageCompress.compressImage(picPath, StoragePaths.tempDir, ImageCompress.parseQuality(SettingsManager.getInstance().getUploadImageQuality()), 0);
							} catch (Exception e) {
								e.printStackTrace();
								Logger.debug("aaa", "lalala");
							}
							File f = null;
							try {
								f = new File(filePath);
							} catch (Exception e) {
								e.printStackTrace();
								Logger.debug("aaa", "");
							}
							// Each handler gets its index, the image count and the compressed path
							// it deletes afterward.
							PaiImageUploadHandler h = new PaiImageUploadHandler(fileName, i, size, uid, publishEntity, filePath);
							uploadManager.put(f, fileName, uploadToken, h, null);
						}
					}
					// When every image was remote the map is already full after the loop, so the
					// post is submitted here; otherwise the last PaiImageUploadHandler does it.
					if (paiImages.size() == size) {
						JSONArray imageArray = new JSONArray();
						for (int i = 0; i < paiImages.size(); i++) {
							Pai_Publish_ImagesEntity images = paiImages.get(i);
							imageArray.add(images);
						}
						paiImages.clear();
						submitPai(publishEntity, "", uid, publishIndex, imageArray, 3);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(String errMsg) {
				if (uploadListener != null) uploadListener.onPublishFailure();
				//上传本地圈图片失败
				showSendFailure();
				if (TextUtils.isEmpty(errMsg)) {
					errMsg = getString(R.string.http_request_failed);
				} else {
					errMsg = "" + errMsg;
				}
				Logger.debug("onError", "publish Service onError");

				Message errorMsg = new Message();
				errorMsg.what = 3;
				errorMsg.arg1 = publishIndex;
				errorMsg.obj = "" + ConfigHelper.getPaiName(ContextHolder.getContext()) + "" + errMsg;
				uiHandler.sendMessageDelayed(errorMsg, 1000);
				Message failureMsg = new Message();
				failureMsg.what = 1104;
				failureMsg.obj = uid;
				uiHandler.sendMessageDelayed(failureMsg, 1000);
			}
		});
	}

	/**
	 * Bound to the looper of the thread that constructs the service. 2101 deletes the previous
	 * compressed file and uploads the next reply image; 2102 and 2103 delete it and drop the path
	 * snapshot.
	 */
	public Handler replyUploadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			ForumReplyUploadFileEntity fileEntity = (ForumReplyUploadFileEntity) msg.obj;

			switch (msg.what) {
				// fileEntity already carries the advanced index set by ForumReplyImageCallback.
				case 2101:
					if (fileEntity != null) {
						String compressPath = fileEntity.getLocalCompressionPath();
						if (!StringUtils.isEmpty(compressPath)) {
							deleteLocalFile(compressPath);
						}

						uploadReplyImage(fileEntity);
					}
					break;
				case 2102:    // 图片上传失败
				case 2103:
					if (fileEntity != null) {
						String compressPath = fileEntity.getLocalCompressionPath();
						if (!StringUtils.isEmpty(compressPath)) {
							deleteLocalFile(compressPath);
						}

						Long key = fileEntity.getForumReplyPathMapKey();

						// Both failure (2102) and completion (2103) release the snapshot for this
						// key.
						if (key != null && forumReplyPathsMap.containsKey(key)) {
							forumReplyPathsMap.remove(key);
						}
					}
					break;
				default:
					break;
			}
			return false;
		}
	});

	/**
	 * 启动发布帖子
	 */
	public final void startForumPublish(long entityId, int index) {
		// startForumPublish loads the stored forum draft by id, prepares ImageLoader form fields,
		// and either starts uploading its images one by one or publishes at once when it has none.
		Logger.debug("Service_forum_publish", "publish_index: " + index);
		QueryBuilder<Forum_PublishEntity> queryBuilder = AppDatabase.forumPublishDao().queryBuilder();
		queryBuilder.where(Forum_PublishEntityDao.Properties.Id.eq(entityId));
		Forum_PublishEntity publishEntity = queryBuilder.unique();
		// A missing draft is written to the error log and the method returns; no failure event is
		// posted.
		if (publishEntity == null) {
			Logger.debug("forum_publish", "Forum_PublishEntity bean select from db is null");
			try {
				String temp = AppInfo.getLogHeader() + "\n" + tag + "\nforum_publish\nForum_PublishEntity bean select from db is null";
				FileHelper.writeErrorLog(temp);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		token = AccountManager.getInstance().getToken();
		if (StringUtils.isEmpty(token)) {
			String backupToken = AccountManager.getInstance().getBackupToken();
			if (StringUtils.isEmpty(backupToken)) {
				token = "";
			} else {
				token = backupToken;
			}
		}
		uploadParams[0] = new ImageLoader.UploadParam("token", token);
		uploadParams[1] = new ImageLoader.UploadParam("action", "attupload");
		// Slot 2 carries the forum id of this draft, replacing whatever a previous publish or
		// reply put there.
		uploadParams[2] = new ImageLoader.UploadParam("", publishEntity.getFid() + "");
		List<ForumImagePathEntity> imagePathEntities = publishEntity.getImagePathList();
		ForumPublishUploadFileEntity uploadFileEntity = new ForumPublishUploadFileEntity();
		uploadFileEntity.setForumPublishEntity(publishEntity);
		uploadFileEntity.setEntityDBId(entityId);
		uploadFileEntity.setPublish_index(index);
		if (imagePathEntities != null && imagePathEntities.size() != 0) {
			// The current milliseconds serve as the shared key for forumImagePathsMap and
			// forumPublishedAids, and the key travels with uploadFileEntity.
			Long time = System.currentTimeMillis();
			forumImagePathsMap.put(time, imagePathEntities);
			forumPublishedAids.put(time, new ArrayList<ForumPublishEntity>());
			uploadFileEntity.setForumImagePathListIndex(0);
			uploadFileEntity.setForumImagePathMapKey(time);
			uploadForumImage(uploadFileEntity);
		} else {
			// With no images no map key is set, so handleForumPublishDone finds no aid list and
			// sends an empty array.
			handleForumPublishDone(uploadFileEntity);
		}
	}

	/**
	 * 上传帖子的图片
	 *
	 * @param uploadFileEntity
	 */
	public final void uploadForumImage(ForumPublishUploadFileEntity uploadFileEntity) {
		// uploadForumImage handles the image at the current index of the job's list. Without an
		// aid it compresses the file, stores the compressed path for later deletion and uploads it
		// through ImageLoader; with an aid from an earlier attempt it reuses the aid and checks
		// whether the job is complete.
		Long forumImagePathMapKey = uploadFileEntity.getForumImagePathMapKey();
		int forumImagePathListIndex = uploadFileEntity.getForumImagePathListIndex();
		ForumImagePathEntity imagePathEntity = forumImagePathsMap.get(forumImagePathMapKey).get(forumImagePathListIndex);
		if (StringUtils.isEmpty(imagePathEntity.getAid())) {
			String localImagePath = imagePathEntity.getLocalImagePath() + "";
			// Same quality setting as reply images, getRedPacketQualityKey.
			String filePath = ImageCompress.compressImage(localImagePath, StoragePaths.tempDir, ImageCompress.parseQuality(SettingsManager.getInstance().getRedPacketQualityKey()), 0);
			uploadFileEntity.setLocalCompressionPath(filePath);
			File f = new File(filePath + "");
			ForumPublishImageCallback c = new ForumPublishImageCallback(uploadFileEntity);
			ImageLoader.getInstance().upload(uploadImgUrl, attachmentFieldName, f, uploadParams, c, null);
		} else {
			// Reused aids count toward completion exactly like new ones.
			Logger.debug("localImagePath", "image path has aid");
			ForumPublishEntity pubEntity = new ForumPublishEntity();
			pubEntity.setAid(imagePathEntity.getAid());
			forumPublishedAids.get(forumImagePathMapKey).add(pubEntity);
			int forSize = forumImagePathsMap.get(forumImagePathMapKey).size();
			if (forSize == forumPublishedAids.get(forumImagePathMapKey).size()) {
				handleForumPublishDone(uploadFileEntity);
			}
		}
	}

	/**
	 * Same pattern as replyUploadHandler for forum drafts: 2101 deletes the previous compressed
	 * file and uploads the next image, 2102 and 2103 delete it and remove both map entries for the
	 * job.
	 */
	public Handler forumUploadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			ForumPublishUploadFileEntity fileEntity = (ForumPublishUploadFileEntity) msg.obj;
			switch (msg.what) {
				case 2101:
					if (fileEntity != null) {
						String compressPath = fileEntity.getLocalCompressionPath();
						if (!StringUtils.isEmpty(compressPath)) {
							deleteLocalFile(compressPath);
						}
						uploadForumImage(fileEntity);
					}
					break;
				case 2102:
				case 2103:
					if (fileEntity != null) {
						String compressPath = fileEntity.getLocalCompressionPath();
						if (!StringUtils.isEmpty(compressPath)) {
							deleteLocalFile(compressPath);
						}
						Long forumImagePathMapKey = fileEntity.getForumImagePathMapKey();
						// 图片发送失败或帖子发送结束，处理发送帖子过程中的数据
						if (forumImagePathMapKey != null && forumImagePathsMap.containsKey(forumImagePathMapKey)) {
							forumImagePathsMap.remove(forumImagePathMapKey);
							forumPublishedAids.remove(forumImagePathMapKey);
						}
					}

					break;
				default:
					break;
			}
			return false;
		}
	});


	/**
	 * 帖子图片上传完成之后发送帖子
	 *
	 * @param uploadFileEntity
	 */
	public final void handleForumPublishDone(final ForumPublishUploadFileEntity uploadFileEntity) {
		// handleForumPublishDone sends the draft's forum id, title and content with the collected
		// aids as a JSON array, then reports success or failure through uiHandler and the bus.
		final Forum_PublishEntity publishEntity = uploadFileEntity.getForumPublishEntity();
		// The aid list is held as a local reference, so removing the map entry on message 2103
		// does not empty the list later attached to the success event.
		final List<ForumPublishEntity> imagePathEntities = forumPublishedAids.get(uploadFileEntity.getForumImagePathMapKey());
		final int indexForPublish = uploadFileEntity.getPublish_index();
		JSONArray keyChainList = new JSONArray();
		if (imagePathEntities != null && imagePathEntities.size() > 0) {
			keyChainList.addAll(imagePathEntities);
		}
		// 图片上传成功，发送帖子到服务器
		String deviceId = DeviceIdHelper.getDeviceId(getApplicationContext());
		publishForumRequest.publish("" + publishEntity.getFid(), publishEntity.getForumTitle(), publishEntity.getForumContent(),
				keyChainList, deviceId, new TypedResultCallback<ResultPublishForumEntity>() {
					@Override
					public void onBefore(HttpRequest request) {
						super.onBefore(request);
					}

					// onAfter sends 2103 so forumUploadHandler deletes the last compressed file
					// and the job's map entries.
					@Override
					public void onAfter() {
						super.onAfter();
						Message handlerMsg = new Message();
						handlerMsg.what = 2103;
						handlerMsg.obj = uploadFileEntity;
						forumUploadHandler.sendMessage(handlerMsg);
					}

					// Failure: message 2 with http_request_failed and message 1103 with the draft
					// id, both after 1000 ms, plus an error-log entry.
					@Override
					public void onError(HttpRequest request, Exception error, int statusCode) {
						// 发布失败
						String temp = getString(R.string.http_request_failed);
						Logger.debug("onError", temp);
						Message errorMsg = new Message();
						errorMsg.what = 2;
						errorMsg.arg1 = indexForPublish;
						errorMsg.obj = temp;
						uiHandler.sendMessageDelayed(errorMsg, 1000);
						Message failureMsg = new Message();
						failureMsg.what = 1103;
						failureMsg.obj = publishEntity.getId();
						uiHandler.sendMessageDelayed(failureMsg, 1000);

						// 将异常信息加入日志
						try {
							String errorInfoTemp = AppInfo.getLogHeader() +
									"\n" + tag + "\nrequestPublishForumContent-onError\n" + error.toString();
							FileHelper.writeErrorLog(errorInfoTemp);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(ResultPublishForumEntity obj) {
						super.onSuccess(obj);
						if (obj != null) {
							if (obj.getRet() == 0) {
								// Message 1110 with arg1 2 shows the success toast only when
								// getHasaffair returns 0.
								int first = MyApplication.getHasaffair();
								Message dataMsg = new Message();
								dataMsg.what = 1110;
								dataMsg.arg1 = 2;
								dataMsg.arg2 = first;
								uiHandler.sendMessage(dataMsg);

								// Message 1102 deletes the local draft records 1000 ms later.
								Message successMsg = new Message();
								successMsg.what = 1102;
								successMsg.obj = publishEntity.getId();
								uiHandler.sendMessageDelayed(successMsg, 1000);
								ForumPublishSuccessEvent event = new ForumPublishSuccessEvent(obj.getData().getTid() + "", indexForPublish);
								Logger.debug("onResponse", "发布帖子成功");
								event.setAidList(imagePathEntities);
								event.setFid(publishEntity.getFid() + "");
								event.setForumTitle(publishEntity.getForumTitle() + "");
								MyApplication.getBus().post(event);

							} else {
								// 发帖失败
								Logger.debug("onResponse", "发布帖子失败，error code: " + obj.getText());
								Message errorMsg = new Message();
								errorMsg.what = 2;
								errorMsg.obj = obj.getText();
								errorMsg.arg1 = indexForPublish;
								uiHandler.sendMessageDelayed(errorMsg, 1000);
								Message failureMsg = new Message();
								failureMsg.what = 1103;
								failureMsg.obj = publishEntity.getId();
								uiHandler.sendMessageDelayed(failureMsg, 1000);
								// 将异常信息加入日志
								try {
									String errorInfoTemp = AppInfo.getLogHeader() +
											"\n" + tag + "\nrequestPublishForumContent-onResponse\n" + obj.toString();
									FileHelper.writeErrorLog(errorInfoTemp);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
	}

	/**
	 * publishReply starts the reply with empty attachment and image lists; with selected images it
	 * snapshots their paths and uploads them one at a time, otherwise it sends the reply at once
	 * with flashatt set to null.
	 */
	public final void publishReply(ForumReplyEntity replyEntity) {
		ForumReplyUploadFileEntity fileEntity = new ForumReplyUploadFileEntity();
		ArrayList<ForumReplyEntity.FlashAttEntity> list = new ArrayList<>();
		ArrayList<ForumReplyEntity.ReplyImageEntity> ivList = new ArrayList<>();
		replyEntity.setFlashatt(list);
		replyEntity.setReplyImageList(ivList);
		fileEntity.setForumReplyEntity(replyEntity);
		if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
			token = AccountManager.getInstance().getToken();
			if (StringUtils.isEmpty(token)) {
				String backupToken = AccountManager.getInstance().getBackupToken();
				if (StringUtils.isEmpty(backupToken)) {
					token = "";
				} else {
					token = backupToken;
				}
			}
			uploadParams[0] = new ImageLoader.UploadParam("token", token);
			uploadParams[1] = new ImageLoader.UploadParam("action", "attupload");
			uploadParams[2] = new ImageLoader.UploadParam("", replyEntity.getFid() + "");
			Logger.debug("replyThread", "hasImage====>fid===>" + replyEntity.getFid() +
					"\nparams[2]===>" + uploadParams[2]);
			Long time = System.currentTimeMillis();
			List<String> l = new ArrayList<>();
			// The paths are copied into a new list because removemSeletedImg is called on
			// MyApplication right after the first upload starts, and later indexes must read from
			// this snapshot.
			l.addAll(MyApplication.getmSeletedImg());
			forumReplyPathsMap.put(time, l);
			Logger.debug("ReplyThreadService",
					"ImageSize===>" + l.size() +
							"\nselectImageSize===>" + MyApplication.getmSeletedImg().size() +
							"\ncontent===>" + l.toString() +
							"\nforumReplyPathMap===>" + forumReplyPathsMap.toString());
			fileEntity.setForumReplyPathMapKey(time);
			fileEntity.setForumReplyPathListIndex(0);
			uploadReplyImage(fileEntity);
			MyApplication.removemSeletedImg();
		} else {
			Logger.debug("replyThread", "not hasImage====>fid===>" + replyEntity.getFid());
			replyEntity.setFlashatt(null);
			handleReplyUploadDone(fileEntity);
		}
	}

	/**
	 * 上传回复内容的图片，每上传完成一张图片之后继续上传下一张
	 *
	 * @param fileEntity
	 */
	public final void uploadReplyImage(ForumReplyUploadFileEntity fileEntity) {
		// uploadReplyImage compresses the path at the current index into tempDir and uploads it
		// with the shared uploadParams; ForumReplyImageCallback chains the next one.
		Long mapKey = fileEntity.getForumReplyPathMapKey();
		int index = fileEntity.getForumReplyPathListIndex();
		String compressImagePath = ImageCompress.compressImage("" + forumReplyPathsMap.get(mapKey).get(index), StoragePaths.tempDir, ImageCompress.parseQuality(SettingsManager.getInstance().getRedPacketQualityKey()), 0);
		fileEntity.setLocalCompressionPath(compressImagePath);
		File f = new File(compressImagePath);
		ForumReplyImageCallback c = new ForumReplyImageCallback(fileEntity);
		ImageLoader.getInstance().upload(uploadImgUrl, attachmentFieldName, f, uploadParams, c, null);
	}

	/**
	 * 回复帖子之后的处理
	 */

	public final void handleReplyUploadDone(ForumReplyUploadFileEntity fileEntity) {
		// handleReplyUploadDone sends the reply; ret 0 shows forum_message_publish_success through
		// message 13, and any other ret or a network error shows the reply-failed toast through
		// 1030.
		publishForumRequest.reply(fileEntity.getForumReplyEntity(), new TypedResultCallback<ResultPublishForumEntity>() {
			@Override
			public void onAfter() {
				super.onAfter();
				// onAfter sends 2103 to drop the path snapshot and the last compressed file.
				Message handlerMsg = new Message();
				handlerMsg.what = 2103;
				handlerMsg.obj = fileEntity;
				replyUploadHandler.sendMessage(handlerMsg);
			}

			@Override
			public void onError(HttpRequest request, Exception error, int statusCode) {
				Message errorMsg = new Message();
				errorMsg.what = 1030;
				errorMsg.obj = "";
				uiHandler.sendMessage(errorMsg);
			}

			@Override
			public void onSuccess(ResultPublishForumEntity obj) {
				super.onSuccess(obj);
				Message resultMsg = new Message();
				resultMsg.what = obj.getRet() == 0 ? 13 : 1030;
				resultMsg.obj = obj.getText();
				uiHandler.sendMessage(resultMsg);
			}
		});
	}


	/**
	 * Completion handler for one selected image: posts UploadResultEvent type 12 with the
	 * generated key as url, the original path as local url and Qiniu's key, or type 19 on failure.
	 */
	public class PhotoInfoUploadHandler implements UpCompletionHandler {

		public String key;
		public String path;
		public String url;

		public PhotoInfoUploadHandler(String fileKey, String path, String url) {
			this.key = fileKey;
			this.path = path;
			this.url = url;
		}

		@Override
		public void complete(String key, ResponseInfo info, JSONObject response) {
			synchronized (this) {
				if (info.isOK()) {
					Logger.debug(this.key + "");
					try {
						PhotoInfoEntity entity = new PhotoInfoEntity();
						entity.setUrl(this.key);
						entity.setLoaclUrl(this.url);
						entity.setKey(key);
						entity.setId(0);
						if (!this.key.endsWith("")) {
							entity.setWidth(response.getInt(""));
							entity.setHeight(response.getInt(""));
						}
						UploadResultEvent event = new UploadResultEvent();
						event.setType(12);
						event.setData(entity);
						MyApplication.getBus().post(event);
					} catch (Exception e) {
						e.printStackTrace();
						UploadResultEvent event = new UploadResultEvent();
						event.setType(19);
						MyApplication.getBus().post(event);
					}
				} else {
					UploadResultEvent event = new UploadResultEvent();
					event.setType(19);
					MyApplication.getBus().post(event);
				}

				String temp = path;
				if (!path.endsWith("")) {
					deleteLocalFile(temp);
				}
			}

		}
	}

	/**
	 * publishForum loads the draft by postId and sends imageTextJson with classification,
	 * location, device and at-user data; on success it clears the draft's stored images and
	 * preferences and reports the new thread id, otherwise it marks or resets the draft.
	 */
	public final void publishForum() {
		QueryBuilder<Forum_PublishEntity> queryBuilder = AppDatabase.forumPublishDao().queryBuilder();
		queryBuilder.where(Forum_PublishEntityDao.Properties.Id.eq(postId));
		final Forum_PublishEntity publishEntity = queryBuilder.unique();
		if (publishEntity == null) {
			Logger.debug("forum_publish", "Forum_PublishEntity bean select from db is null");
			return;
		}
		long pid;
		// An empty cid maps to 0; pid is what markFailed, resetDraft and the image cleanup use.
		if (StringUtils.isEmpty(publishEntity.getCid())) {
			pid = 0;
		} else {
			pid = Long.valueOf(publishEntity.getCid());
		}
		final String fid = String.valueOf(publishEntity.getFid());
		final String forumSubject = publishEntity.getForumTitle();
		// Classification JSON is read from preferences at send time, not from the intent.
		classifyListJson = PreferenceStore.getInstance().getString("classify_list_json", "");
		String deviceId = DeviceIdHelper.getDeviceId(getApplicationContext());
		publishForumRequest.publish(fid, forumSubject, imageTextJson, publishEntity.getTypeid(),
				publishEntity.getSortid(), classifyListJson, 0, String.valueOf(latitude), String.valueOf(longitude),
				DeviceInfo.getPhoneModel(), DeviceInfo.getOsVersion(), MyApplication.getNetworkType(), "430",
				atUserIds, deviceId, new TypedResultCallback<ResultPublishForumEntity>() {
					@Override
					public void onBefore(HttpRequest request) {
						super.onBefore(request);
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}

					// Network failure: message 9, markFailed for pid, and ForumPublishFailedEvent
					// with the current publishItemIndex.
					@Override
					public void onError(HttpRequest request, Exception error, int statusCode) {
						Message msg = new Message();
						msg.what = 9;
						uiHandler.sendMessage(msg);
						PublishRecords.markFailed(0, pid);
						MyApplication.getBus().post(new ForumPublishFailedEvent(publishItemIndex));
					}

					@Override
					public void onSuccess(ResultPublishForumEntity obj) {
						super.onSuccess(obj);
						if (obj != null) {
							if (obj.getRet() == 0) {
								sendUmengPublishEvent(obj.getData().getTid(), publishEntity, imageTextJson);
								// Cleanup order: images of each section for pid, then image paths,
								// then the published aid is saved and the classify_json preference
								// reset.
								List<AddImgTextEntity> entityList = PublishRecords.getForumPtListByCid(pid);
								if (entityList != null && entityList.size() > 0) {
									for (int i = 0; i < entityList.size(); i++) {
										PublishRecords.deleteImages(entityList.get(i).getId());
									}
								}
								PublishRecords.getFieldsInfo(postId);
								PublishRecords.deleteImagePaths(pid);
								PublishRecords.getHiddenFields(pid);
								PublishRecords.savePublishedAid(fid, String.valueOf(postId));
								PreferenceStore.getInstance().putString("classify_json", "");
								MyApplication.getAllImageList().clear();
								for (int i = 0; i < videoUrls.size(); i++) {
									FileHelper.deleteFile(videoUrls.get(i).replace("file://", ""));
								}
								ForumPublishSuccessEvent event = new ForumPublishSuccessEvent("" + obj.getData().getTid(), publishItemIndex);
								Logger.debug("onResponse", "发布帖子成功");
								event.setFid(fid);
								event.setForumTitle(forumSubject);
								MyApplication.getBus().post(event);

								// Server tips are shown through message 2104 after the success
								// event.
								if (obj.getData() != null && !StringUtils.isEmpty(obj.getData().getTips())) {
									Message msg = new Message();
									msg.what = 2104;
									msg.obj = obj.getData().getTips();
									uiHandler.sendMessage(msg);
								}

								ContextHolder.getTopActivity();
								showRedPacketHint();
							} else {
								// A non-zero ret resets the draft, sends message 14
								// (ForumPublishFailedEvent) after 1000 ms and toasts the server
								// text.
								PublishRecords.resetDraft(0, pid);
								Message msg = new Message();
								msg.what = 14;
								msg.obj = obj.getText();
								uiHandler.sendMessageDelayed(msg, 1000);
								ResourceUtils.showToast("\n" + obj.getText());
							}
						}
					}
				});
	}

	/**
	 * sendUmengPublishEvent builds an analytics event from the thread id, content and forum id,
	 * and counts media in the first section of imageTextJson only; nothing is reported when that
	 * JSON parses to an empty list.
	 */
	public final void sendUmengPublishEvent(int tid, Forum_PublishEntity publishEntity, String imageTextJson) {
		UmengPublishEventEntity entity = new UmengPublishEventEntity();
		Logger.info("Forum_PublishEntity--->" + publishEntity.toString());
		entity.setUM_Key_Content_Type("");
		entity.setUM_Key_Content_ID(String.valueOf(tid));
		entity.setUM_Key_Content_Details(publishEntity.getForumContent());
		entity.setUM_Key_Content_Forum(String.valueOf(publishEntity.getFid()));
		List<AddImgTextEntity> addImgTextEntityList = JSON.parseArray(imageTextJson, AddImgTextEntity.class);
		Logger.info(addImgTextEntityList);
		if (addImgTextEntityList != null && addImgTextEntityList.size() > 0) {
			boolean hasVideo = false;
			int picNum = 0;
			// Type 0 counts as a picture and type 1 marks video and sets the length; e.g. first
			// section [image, image, video] gives 2 pictures and the video's duration.
			List<ForumQiNiuKeyEntity> imagePath = addImgTextEntityList.get(0).getImagePath();
			for (ForumQiNiuKeyEntity e : imagePath) {
				if (e.getType() == 0) {
					picNum++;
				} else if (e.getType() == 1) {
					hasVideo = true;
					entity.setUM_Key_Content_Video_length(String.valueOf(e.getDuration()));
				}
			}
			entity.setUM_Key_Content_Picnum(String.valueOf(picNum));
			entity.setUM_Key_Content_Include_Video(hasVideo ? "" : "");
			entity.setUM_Key_User_ID(String.valueOf(AccountManager.getInstance().getUid()));
			entity.setUM_Key_User_Level(String.valueOf(AccountManager.getInstance().getUserLevel()));
			entity.setUM_Key_Submit_Date(String.valueOf(System.currentTimeMillis()));
			UserInfoStore.reportEvent(ContextHolder.getContext(), entity);
		}
	}

	public final void showSendFailure() {
		showSendFailureToast("");
	}

	/**
	 * Shows a long toast on the top activity's UI thread; msg, when present, is put before the
	 * fixed notice that the content failed to send and can be found in the drafts box. Nothing is
	 * shown without a top activity.
	 */
	public final void showSendFailureToast(final String msg) {
		final Activity currentActivity = ContextHolder.getTopActivity();
		String showMsg = "内容发送失败,您可前往草稿箱查看";
		if (!TextUtils.isEmpty(msg)) {
			showMsg = msg + "，" + showMsg;
		}
		final String content = showMsg;
		if (currentActivity != null) {
			currentActivity.runOnUiThread(new SendFailureNotice(currentActivity, content));
		}
	}

	/**
	 * Shows the red-packet hint at most once: only when the share_red_packet_hint preference is
	 * false, the switch is 1 and a top activity exists. The flag is set only after show, so a call
	 * without an activity leaves it false for a later try.
	 */
	public final void showRedPacketHint() {
		if (!PreferenceStore.getInstance().getBoolean("share_red_packet_hint", false)) {
			if (SettingsManager.getInstance().getRedPacketSwitch() == 1) {
				final Activity activity = ContextHolder.getTopActivity();
				if (activity != null) {
					final RedPacketDialog redPacketDialog = new RedPacketDialog(activity);
					redPacketDialog.setContent("",
							"在发布的内容中，设置红包促进内容分享",
							"", "");
					redPacketDialog.getMessageView().getPaint().setFakeBoldText(true);
					redPacketDialog.setPositiveListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The positive button opens the app host plus
							// html/package_explain.php, then closes the dialog.
							PageLauncher.launch(activity, ResourceUtils.getString(R.string.host) + "html/package_explain.php");
							redPacketDialog.dismiss();
						}
					});
					redPacketDialog.setNegativeListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							redPacketDialog.dismiss();
						}
					});
					redPacketDialog.show();
					PreferenceStore.getInstance().putBoolean("share_red_packet_hint", true);
				}
			}
		}
	}

	/**
	 * Runnable wrapper so the toast is created on the activity's UI thread.
	 */
	public class SendFailureNotice implements Runnable {
		private final Activity currentActivity;
		private final String content;

		public SendFailureNotice(Activity currentActivity, String content) {
			this.currentActivity = currentActivity;
			this.content = content;
		}

		@Override
		public void run() {
			Toast.makeText(currentActivity, content, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the service; each message code maps to a
	 * toast, a bus event or a draft-table change, and several are sent with a 1000 ms delay.
	 */
	public Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Logger.debug("UploadServiceHandler", "msg===>" + msg.toString());
			long mUid;
			switch (msg.what) {
				// 2: forum failure; posts ForumPublishFailedEvent with arg1 and toasts obj or a
				// default failure text.
				case 2: {
					MyApplication.getBus().post(new ForumPublishFailedEvent(msg.arg1));
					String result = (String) msg.obj;
					Logger.debug("uploadServiceHandler", "result===>" + result);
					String errMessage = StringUtils.isEmpty(result) ? "发布帖子失败！" : result;
					Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_LONG).show();
					break;
				}
				// 3: Pai failure; toasts obj, or the Pai name when obj is empty, and posts
				// PaiPublishFailedEvent with arg1.
				case 3: {
					String result = (String) msg.obj;
					String errMessage = StringUtils.isEmpty(result)
							? "" + ConfigHelper.getPaiName(ContextHolder.getContext()) + "" : result;
					Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_SHORT).show();
					MyApplication.getBus().post(new PaiPublishFailedEvent(msg.arg1));
					break;
				}
				case 4:
					MyApplication.getBus().post(new AvatarUploadEvent());
					break;
				case 9:
					ResourceUtils.showToast("");
					break;
				case 1030: {
					String result = (String) msg.obj;
					String errMessage = StringUtils.isEmpty(result) ? "回复帖子失败" : result;
					Toast.makeText(getApplicationContext(), errMessage, Toast.LENGTH_LONG).show();
					break;
				}
				// 1110: toast only for forum posts (arg1 2) when arg2 is 0.
				case 1110:
					if (msg.arg1 == 2 && msg.arg2 == 0) {
						Toast.makeText(getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show();
					}
					break;
				case 2104: {
					String toastMsg = (String) msg.obj;
					Toast.makeText(getApplicationContext(), toastMsg, Toast.LENGTH_LONG).show();
					break;
				}
				case 12:
					Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_LONG).show();
					break;
				case 13:
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_success), Toast.LENGTH_LONG).show();
					break;
				// 14: posts ForumPublishFailedEvent with the current publishItemIndex, not an
				// index carried in the message.
				case 14: {
					MyApplication.getBus().post(new ForumPublishFailedEvent(publishItemIndex));
					String result = (String) msg.obj;
					break;
				}
				// 1101: obj must be a Long draft id; deletes local records through
				// PublishRecords.deleteLocal(1, id), then the draft's image path, video and draft
				// rows.
				case 1101:
					try {
						mUid = (Long) msg.obj;
						Logger.debug("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data" + mUid);
						PublishRecords.deleteLocal(1, mUid);
						QueryBuilder<Pai_PublishEntity> paiPublishEntityQueryBuilder = AppDatabase.paiPublishDao().queryBuilder();
						paiPublishEntityQueryBuilder.where(Pai_PublishEntityDao.Properties.Id.eq(mUid));
						List<Pai_PublishEntity> list = paiPublishEntityQueryBuilder.list();
						if (list != null && !list.isEmpty()) {
							for (int i = 0; i < list.size(); i++) {
								QueryBuilder<ImagePathEntity> qb = AppDatabase.imagePathDao().queryBuilder();
								qb.where(ImagePathEntityDao.Properties.PaiPublish.eq(list.get(i).getId()));
								qb.buildDelete().executeDeleteWithoutDetachingEntities();
								QueryBuilder<PublishVideoEntity> videoQb = AppDatabase.publishVideoDao().queryBuilder();
								videoQb.where(PublishVideoEntityDao.Properties.Id.eq(list.get(i).getVideo()));
								videoQb.buildDelete().executeDeleteWithoutDetachingEntities();
								AppDatabase.paiPublishDao().delete(list.get(i));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 1102: obj must be a Long; deletes a forum draft's local records with
				// deleteLocal(0, id) and then its row.
				case 1102:
					try {
						long id = (Long) msg.obj;
						PublishRecords.deleteLocal(0, id);
						QueryBuilder<Forum_PublishEntity> queryBuilder = AppDatabase.forumPublishDao().queryBuilder();
						queryBuilder.where(Forum_PublishEntityDao.Properties.Id.eq(id));
						queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
						Logger.debug("UploadService", "Publish_Forum_Success===>>delete db data" + id);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 1103 and 1104 call markFailed with first argument 0 and 1 respectively, matching
				// the forum and Pai callers; 1104 also posts PaiRefreshEvent.
				case 1103:
					try {
						long failedId = (Long) msg.obj;
						PublishRecords.markFailed(0, failedId);
						String currentTime = "" + failedId + "";
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1104:
					try {
						mUid = (Long) msg.obj;
						PublishRecords.markFailed(1, mUid);
						MyApplication.getBus().post(new PaiRefreshEvent());
						String msgInfo = "" + mUid + "";
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
			return false;
		}
	});

	/**
	 * transcodeVideo compresses the Pai video into StoragePaths.videoLocalDir with a size and
	 * bitrate from VideoUtils, then on success stores the compressed path as the video URL and
	 * hands off to uploadPaiVideo. Failure, cancel or an exception marks the draft failed and
	 * sends message 3 after 1000 ms.
	 */
	public final void transcodeVideo(final Pai_PublishEntity publishEntity, final long uid, String localFilePath, final int publishIndex) {
		try {
			if (uploadListener != null)
				uploadListener.onVideoCompressStart(publishEntity.getId());
			new File(getApplicationInfo().dataDir);
			final File dirFile = new File(StoragePaths.videoLocalDir);

			// Creates the output directory when missing so the transcoder can write the file.
			if (!dirFile.exists()) dirFile.mkdirs();
			VideoUtils.getVideoDuration(localFilePath);
			// 压缩视频的保存路径
			final String compressVideoPath = StoragePaths.videoLocalDir + "crop_comp" + System.currentTimeMillis() + "";

			VideoUtils.prepareVideo(localFilePath);
			PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(getApplicationContext(), localFilePath, compressVideoPath);
			PLMediaFile mediaFile = new PLMediaFile(localFilePath);
			// Target width, height and bitrate come from VideoUtils based on the source's size and
			// bitrate.
			Pair<Integer, Integer> results = VideoUtils.calcTargetSize(mediaFile.getVideoWidth(), mediaFile.getVideoHeight());
			int targetBitrate = VideoUtils.calcTargetBitrate(mediaFile.getVideoBitrate());


			Logger.info("targetWidth--->" + results.first + "targetHeight--->" + results.second + "targetBitrate" + targetBitrate);
			transcoder.transcode(results.first, results.second, targetBitrate, new PLVideoSaveListener() {
				@Override
				public void onSaveVideoSuccess(String videoPath) {
					// On success the temp directory is cleared before the upload starts.
					ResourceUtils.clearDir(StoragePaths.tempDir); //保存成功之后 删除临时文件夹下的文件
					if (uploadListener != null)
						uploadListener.onVideoCompressFinish(publishEntity.getId());
					publishEntity.getPublishVideoEntity().setUrl(compressVideoPath);
					//保存压缩文件的路径 但是表示仍然处于正在发送的状态
					publishEntity.setState(2);
					// The row is saved with the compressed path before uploading, so after a
					// failed upload the stored draft still refers to the compressed file.
					AppDatabase.paiPublishDao().update(publishEntity);
					uploadPaiVideo(publishEntity, uid, compressVideoPath, publishIndex);
					// The listener hears about the upload start here as well as in
					// uploadPaiVideo's onBefore.
					if (uploadListener != null)
						uploadListener.onVideoUploadStart(publishEntity.getId(), MediaHelper.calcSize(compressVideoPath, 2));
				}

				@Override
				public void onSaveVideoFailed(final int errorCode) {
					publishEntity.setState(PublishRecords.STATE_FAILED);
					AppDatabase.paiPublishDao().update(publishEntity);
					Message errorMsg = new Message();
					errorMsg.what = 3;
					errorMsg.arg1 = publishIndex;
					errorMsg.obj = "";
					String temp = errorCode + "";
					uiHandler.sendMessageDelayed(errorMsg, 1000);
				}

				@Override
				public void onSaveVideoCanceled() {
					publishEntity.setState(PublishRecords.STATE_FAILED);
					AppDatabase.paiPublishDao().update(publishEntity);
					Message errorMsg = new Message();
					errorMsg.what = 3;
					errorMsg.arg1 = publishIndex;
					errorMsg.obj = "";
					uiHandler.sendMessageDelayed(errorMsg, 1000);
				}

				@Override
				public void onProgressUpdate(float v) {
					Logger.info(v + "");
					if (uploadListener != null)
						uploadListener.onVideoCompressProgress(publishEntity.getId(), v);
				}
			});
		} catch (Exception e) {
			publishEntity.setState(PublishRecords.STATE_FAILED);
			AppDatabase.paiPublishDao().update(publishEntity);
			Message errorMsg = new Message();
			errorMsg.what = 3;
			errorMsg.arg1 = publishIndex;
			errorMsg.obj = "";
			uiHandler.sendMessageDelayed(errorMsg, 1000);
			e.printStackTrace();
		}

	}

	/**
	 * 获取发布的视频详情并上报发布事件
	 */
	public final void reportPaiPublishVideo(final Pai_PublishEntity publishEntity, int paiId) {
		// reportPaiPublishVideo fetches module data for the new post id, reports an analytics
		// event built from the first feed item, then passes the data to the listener. Only ret 0
		// is handled; errors only reach the superclass.
		moduleDataRequest.requestModuleData(1, "" + paiId, 0, "video-publish", new TypedResultCallback<ModuleDataEntity>() {
			@Override
			public void onSuccess(ModuleDataEntity obj) {
				super.onSuccess(obj);
				if (obj.getRet() == 0) {
					PaiNewDetailEntity detailEntity = (PaiNewDetailEntity) BaseQfDelegateAdapter.convertData(((ModuleItemEntity) obj.getData()
							.getFeed().get(0)).getData(), PaiNewDetailEntity.class);
					if (detailEntity != null) {
						UmengPublishEventEntity entity = new UmengPublishEventEntity();
						entity.setUM_Key_Content_Type("");
						entity.setUM_Key_Content_ID(String.valueOf(publishEntity.getId()));
						// Topics become one string, e.g. topics A and B give #A# #B# with a
						// trailing space.
						StringBuilder builder = new StringBuilder();
						for (TopicEntity.DataEntity topic : detailEntity.getTopics()) {
							builder.append("#");
							builder.append(topic.getName());
							builder.append("# ");
						}
						entity.setUM_Key_Content_Talk(builder.toString());
						entity.setUM_Key_Content_Details(detailEntity.getContent());
						// The picture count is the attach list size, or 0 without attachments; the
						// content id is the local draft id, not paiId.
						entity.setUM_Key_Content_Picnum(detailEntity.getAttaches() != null
								? String.valueOf(detailEntity.getAttaches().size()) : "0");
						PublishVideoEntity publishVideoEntity = publishEntity.getPublishVideoEntity();
						entity.setUM_Key_Content_Include_Video(publishVideoEntity == null ? "" : "");
						if (publishVideoEntity != null) {
							entity.setUM_Key_Content_Video_length(String.valueOf(publishVideoEntity.getTime_length()));
						} else {
							entity.setUM_Key_Content_Video_length("0");
						}
						entity.setUM_Key_User_ID(String.valueOf(AccountManager.getInstance().getUid()));
						entity.setUM_Key_User_Level(String.valueOf(AccountManager.getInstance().getUserLevel()));
						entity.setUM_Key_Submit_Date(String.valueOf(System.currentTimeMillis()));
						UserInfoStore.reportEvent(ContextHolder.getContext(), entity);
					}
					// The listener gets the module data whenever ret is 0, even if conversion gave
					// no detail entity.
					if (uploadListener != null) {
						uploadListener.onDataReturn(obj.getData());
					}
				}
			}

			@Override
			public void onAfter() {
				super.onAfter();
			}

			@Override
			public void onBefore(HttpRequest request) {
				super.onBefore(request);
			}

			@Override
			public void onError(HttpRequest request, Exception error, int statusCode) {
				super.onError(request, error, statusCode);
			}
		});
	}

	/**
	 * Deletes a local file unless the path is empty, the file is missing, or FileStateHelper
	 * reports state 1 for it; exceptions are printed and swallowed.
	 */
	public final void deleteLocalFile(String path) {
		try {
			if (!StringUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					if (FileStateHelper.getState(file.getPath()) == 1) {
						return;
					}
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener is a single field, so registering replaces any earlier listener; callers reach
	 * this through the LocalBinder.
	 */
	public void setUploadListener(PublishUploadListener uploadListener) {
		Logger.info("成功设置了上传的监听");
		this.uploadListener = uploadListener;
	}

	/**
	 * Callbacks this service makes while publishing Pai posts; every call site skips them when no
	 * listener is set.
	 */
	public interface PublishUploadListener {
		public void onDataReturn(ModuleDataEntity.DataEntity dataEntity);

		public void onPublishFailure();

		public void onPublishSuccess(Pai_PublishSuccessEntity.DataEntity entity);

		public void onVideoCompressFinish(long id);

		public void onVideoCompressProgress(long id, double progress);

		public void onVideoCompressStart(long id);

		public void onVideoUploadFinish(long id);

		public void onVideoUploadProgress(long id, double ratio);

		public void onVideoUploadStart(long id, double allSize);
	}
}
