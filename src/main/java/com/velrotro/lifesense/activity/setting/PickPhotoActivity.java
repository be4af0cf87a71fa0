/*
 * Lets the user set, replace or clear the head picture of one member record loaded by the id
 * passed in the intent. The camera and gallery buttons launch outside activities; onActivityResult
 * routes their results through an optional crop step into setAvatar, which shrinks the image,
 * shows it and hands it to HeadIconUtil.saveImage. The delete icon switches the record back to the
 * default picture. isChange tracks unsaved edits so that back asks before leaving. savePic marks
 * the record for sync, writes it through the DAO and returns to UserSettingActivity.
 */
package com.velrotro.lifesense.activity.setting;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrotro.lifesense.activity.BaseActivity;
import com.velrotro.lifesense.sdk.database.dao.LMemberInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LMemberInfo;
import com.velrotro.lifesense.sdk.util.DialogUtil;
import com.velrotro.lifesense.sdk.util.HeadIconUtil;
import com.velrotro.lifesense.sdk.util.PxUtil;
import com.velrotro.lifesense.sdk.util.RLog;

import oblavo.vitasigns.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 添加或修改用户时，设置用户头像的界面
 */
public class PickPhotoActivity extends BaseActivity
{
    
    /**
     * Request code for the gallery picker, which is asked to crop its result itself.
     */
    private static final int ACTIVITY_PICKLOCAL = 0;
    
    /**
     * Request code for the camera capture, whose result is then sent to cropImageUri.
     */
    private static final int ACTIVITY_PICKCAMERA = 1;
    
    /**
     * Request code for the crop step that follows a camera capture; onActivityResult handles it
     * like a gallery result.
     */
    private static final int CROP_SMALL_PICTURE = 4;
    
    /**
     * Points at temp.jpg in external storage: the camera writes there and the crop reads from it.
     * setAvatar does nothing while it is null.
     */
    private Uri imageUri;
    
    ImageView ivPhoto, ivCamera, ivGallary, ivDelete;
    
    Button btn1, btn2;
    
    LMemberInfo lMemberInfo;
    
    LMemberInfoDao lMemberInfoDao;
    
    String photopathString;
    
    /** 标示头像是否是默认的 */
    public static boolean isDefault = true;
    
    /**
     * Set by any picture change or deletion; onBackPressed asks before leaving only when it is
     * true.
     */
    boolean isChange = false;
    
    Bitmap bp;
    
    DialogUtil dialogUtil;
    
    TextView tv1, tvRl;
    
    ImageView iv1;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // ivPhoto is read a few lines below, so findViews must already have filled the views by
        // the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        initDaoData();
        dialogUtil = DialogUtil.instance();
        // The preview is forced to a 90 by 90 dp square, converted to pixels for the current
        // screen density.
        ViewGroup.LayoutParams layout = ivPhoto.getLayoutParams();
        layout.height = PxUtil.dip2px(getApplicationContext(), 90);
        layout.width = PxUtil.dip2px(getApplicationContext(), 90);
        ivPhoto.setLayoutParams(layout);
        HeadIconUtil.loadHeadImage(this, ivPhoto, lMemberInfo);
        
        // The same fixed file is reused for every capture, so a new photo overwrites the previous
        // one.
        File currentImage = new File(Environment.getExternalStorageDirectory()
                + "/temp.jpg");
        imageUri = Uri.fromFile(currentImage);
        
    }
    
    public void initDaoData()
    {
        // A null or empty id leaves both lMemberInfo and lMemberInfoDao unset, yet most handlers
        // below use them without a check, so this screen expects a non-empty setting_memberId
        // extra.
        String memberId = getIntent().getStringExtra("setting_memberId");
        if (memberId != null && !memberId.equals(""))
        {
            lMemberInfoDao = LMemberInfoDao.getInstance();
            lMemberInfo = lMemberInfoDao.findLMemInfoById(memberId);
        }
    }
    
    @Override
    protected void initUI()
    {
        super.initUI();
        setCenterView(R.layout.activity_signup4);
        findViews();
        // Saving goes straight to savePic, which writes the record whether or not anything
        // changed.
        setRightButton(R.drawable.selector_save, 0, saveListener);
        setLeftButton(R.drawable.selector_back, 0, new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                // Routed through onBackPressed so the back button in the title bar also gets the
                // unsaved-changes dialog.
                onBackPressed();
            }
        });
        setTopText(R.string.head_icon);
    }
    
    private void findViews()
    {
        tv1 = (TextView) findViewById(R.id.tv_create1);
        tvRl = (TextView) findViewById(R.id.tv_rl);
        iv1 = (ImageView) findViewById(R.id.iv_step);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        ivGallary = (ImageView) findViewById(R.id.iv_gallary);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        btn1 = (Button) findViewById(R.id.btn_previous);
        btn2 = (Button) findViewById(R.id.btn_confirm);
        // 设置部分UI
        tv1.setVisibility(View.INVISIBLE);
        iv1.setVisibility(View.INVISIBLE);
        btn1.setVisibility(View.INVISIBLE);
        btn2.setVisibility(View.INVISIBLE);
        tvRl.setBackgroundDrawable(null);
        
        // The camera and gallery icons go to this activity's onClick, which tells them apart by
        // view id.
        ivCamera.setOnClickListener(this);
        ivGallary.setOnClickListener(this);
        ivDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ivPhoto.setImageDrawable(null);
                ivPhoto.setImageBitmap(null);
                tvRl.setBackgroundDrawable(null);
                ivDelete.setVisibility(View.GONE);
                // The literal Default_Image marks the default picture; updatDeleteIcon compares
                // against the same string to hide this icon.
                lMemberInfo
                        .setFacePicture("Default_Image");
                lMemberInfo.setFacePictureUrl("");
                isChange = true;
                // The fallback image depends on the member record, so it is looked up only after
                // the picture fields are reset.
                int res = HeadIconUtil.getDefaultRes(lMemberInfo);
                ivPhoto.setBackgroundResource(res);
            }
        });
    }
    
    View.OnClickListener saveListener = new View.OnClickListener()
    {
        
        @Override
        public void onClick(View v)
        {
            savePic();
        }
    };
    
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_camera:
                /* 调用拍照程序 */
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera writes the full image to imageUri and the
                // result intent is not needed for the picture.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, ACTIVITY_PICKCAMERA);
                break;
            case R.id.iv_gallary:
                Intent i3 = new Intent();
                i3.setAction(Intent.ACTION_GET_CONTENT);
                i3.setType("image/*");

                // Equal aspect values give a square crop, scaled to 200 by 200, the size setAvatar
                // also uses.
                i3.putExtra("crop", "true");
                i3.putExtra("aspectX", 2);
                i3.putExtra("aspectY", 2);
                i3.putExtra("outputX", 200);
                i3.putExtra("outputY", 200);
                i3.putExtra("scale", true);
                // 输入的是什么图片格式，返回的就是什么格式的图片，如果返回的是二进制的数据，不是路径
                i3.putExtra("return-data", true);
                // 输出的图片格式,默认是JPEG格式
                i3.putExtra("outputFormat",
                        Bitmap.CompressFormat.JPEG.toString());
                // 是否需要face detection功能 -- 默认false
                i3.putExtra("noFaceDetection", true);
                startActivityForResult(i3, ACTIVITY_PICKLOCAL);
                break;
            default:
                break;
        }
    }
    
    /**
     * 裁剪
     */
    public void cropImageUri(Uri uri, int outputX, int outputY, int requestCode)
    {
        // Used only after a camera capture. Its result can come back either as a Uri or as a
        // bitmap in the data extra, because return-data is set.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }
    
    /** 解析一个图片地址 */
    public Bitmap decodeUriAsBitmap(Uri uri)
    {
        // Opens the Uri through the content resolver and returns null if it cannot be found. A
        // stream that cannot be decoded also gives null.
        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        updatDeleteIcon();
    }
    
    public void updatDeleteIcon()
    {
        // Example: a face picture of Default_Image hides the delete icon, while any other value
        // shows it. Run on every resume, so the icon also matches the record after returning from
        // the camera or gallery.
        if (!lMemberInfo.getFacePicture().equals(
                "Default_Image"))
        {
            ivDelete.setVisibility(View.VISIBLE);
        }
        else
        {
            ivDelete.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onBackPressed()
    {
        if (isChange)
        {
            showExitDialog();
        }
        else
        {
            // Without changes, the settings screen is started for the same member rather than just
            // finishing.
            Intent intent = new Intent(PickPhotoActivity.this,
                    UserSettingActivity.class);
            intent.putExtra("memberId", lMemberInfo.getMemberId());
            startActivity(intent);
            finish();
        }
    }
    
    /**
     * Holds the two dialog buttons so click handlers can be attached after the dialog is built.
     */
    private List<Button> btnsList;
    
    public void showExitDialog()
    {
        // Keeps a second press of back from stacking another dialog over one that is already open.
        if (!DialogUtil.getIsShowing())
        {
            btnsList = DialogUtil.showDialogTwoBtn(this,
                    R.string.head_exit_tips, R.string.cancel, R.string.yes);
            // The first returned button leaves for the settings screen without writing the record.
            btnsList.get(0).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    DialogUtil.dismissDialog();
                    Intent intent = new Intent(PickPhotoActivity.this,
                            UserSettingActivity.class);
                    intent.putExtra("memberId",
                            lMemberInfo.getMemberId());
                    startActivity(intent);
                    PickPhotoActivity.this.finish();
                }
            });
            // The second returned button saves the record through the same path as the title bar
            // button.
            btnsList.get(1).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    DialogUtil.dismissDialog();
                    savePic();
                }
            });
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker, camera or crop falls through, leaving the current picture
        // and isChange as they were.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case ACTIVITY_PICKLOCAL:
                    // A picker may answer with a content Uri or with the bitmap itself in the data
                    // extra. The Uri is tried first.
                    if (data.getData() != null)
                    {
                        setAvatar(getBitmap(data.getData()));
                    }
                    else if (data.getParcelableExtra("data") != null)
                    {
                        Bitmap avatar = data.getParcelableExtra("data");
                        setAvatar(avatar);
                    }
                    break;
                case ACTIVITY_PICKCAMERA:
                    // The camera result intent is not read; the photo is taken from the file at
                    // imageUri and sent on to crop with code CROP_SMALL_PICTURE.
                    cropImageUri(imageUri, 200, 200, CROP_SMALL_PICTURE);
                    break;
                case CROP_SMALL_PICTURE:
                    if (data.getData() != null)
                    {
                        setAvatar(getBitmap(data.getData()));
                    }
                    else if (data.getParcelableExtra("data") != null)
                    {
                        Bitmap avatar = data.getParcelableExtra("data");
                        setAvatar(avatar);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    
    private Bitmap getBitmap(Uri imageUri)
    {
        Bitmap bitmap = null;
        try
        {
            // Both IO failures are only logged, so the caller gets null and setAvatar then ignores
            // it.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(),
                    imageUri);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }
    
    private void setAvatar(Bitmap bitmap)
    {
        if (imageUri != null && bitmap != null)
        {
            // extractThumbnail scales and center-crops to exactly 200 by 200. For example, a 640
            // by 480 image keeps its central square and is then scaled down.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
            ivPhoto.setImageDrawable(null);
            ivPhoto.setImageBitmap(bitmap);
            ivPhoto.setBackgroundDrawable(null);
            isDefault = false;
            // The image is stored as soon as it is chosen, before the user saves. The preview is
            // then reloaded from the member record instead of the bitmap.
            HeadIconUtil.saveImage(getApplicationContext(), bitmap,
                    lMemberInfo);
            HeadIconUtil.loadHeadImage(this, ivPhoto, lMemberInfo);
            isChange = true;
            // The framed background appears only after a custom picture is set; delete clears it
            // again.
            tvRl.setBackgroundResource(R.drawable.lifesense_register_newuser_photo_bg);
        }
    }
    
    public void savePic()
    {
        // The image itself was already stored by setAvatar; this method only persists the member
        // record.
        RLog.i("getFacePicture", "保存后的路径:" + lMemberInfo.getFacePicture());
        // The pending-sync flag and the millisecond timestamp string are set before update, so
        // both go into the same database write.
        lMemberInfo.setPendingSync(1);
        lMemberInfo.setUpdateTime(System.currentTimeMillis() + "");
        lMemberInfoDao.update(lMemberInfo);
        Intent intent = new Intent();
        intent.putExtra("memberId", lMemberInfo.getMemberId());
        intent.setClass(this, UserSettingActivity.class);
        startActivity(intent);
        this.finish();
    }
    
}
