/*
 * Builds CSV exports of a member's weight, body-fat and blood-pressure records and shares them,
 * with an optional screenshot, through an email chooser, or hands a screenshot to a Weibo
 * authorization flow. SharedByEmailData drives the email path: it joins one CSV section per
 * requested type, fileWeightPath wipes and recreates the "csv" folder on external storage and
 * writes the text there, and shareByEmail attaches that file plus a PNG saved by saveMyBitmap.
 * State is shared through static fields: content holds the email subject and is set only by the
 * two CSV builders, and picPath keeps the last saved image path between calls.
 */
package com.velrotro.lifesense.sdk.widget.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.velrotro.lifesense.sdk.database.dao.LBloodPressureInfoDao;
import com.velrotro.lifesense.sdk.database.dao.LWeightInfoDao;
import com.velrotro.lifesense.sdk.database.vo.LBloodPressureInfo;
import com.velrotro.lifesense.sdk.database.vo.LWeightInfo;
import com.velrotro.lifesense.sdk.util.FormatUtil;
import com.velrotro.lifesense.sdk.util.SConstants;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShareDataUtil {

	/**
	 * picPath is overwritten only when a usable bitmap is passed, so the one-argument shareByEmail
	 * can attach an image saved by an earlier call.
	 */
	public static String newPath, picPath;

	// 微博(新浪)
	private static final int REQUEST_WEIBO = 1;
	/**
	 * Created lazily in shareWeibo when null; the private constructor is the only other place that
	 * sets it.
	 */
	static Weibo weibo;

	// CSV
	public static File StorageDirectory = null;
	// 记录脂肪率
	public static double bfp;

	public static String cFatnass;
	/**
	 * Pattern "#0.0" prints one decimal with at least one integer digit, e.g. 0.5 gives "0.5".
	 */
	public static DecimalFormat decimalFormat = new DecimalFormat("#0.0");
	// 分享的数据类别
	public static enum ShareType {
		WEIGHT_TAG, FATMASS_TAG, BLOOD_TAG, PEDOMETER_TAG, CHILDWEIGHT_TAG, CHILDHEIGHT_TAG, CHILDBMI_TAG 
	};

	private ShareDataUtil() {
		weibo = Weibo.getInstance(SConstants.WEIBO_APP_KEY, SConstants.WEIBO_URL);
	}

	/**
	 * The bitmap is saved first so that picPath is ready when authorization completes and the path
	 * is forwarded as an extra. ctx is cast to Activity in onComplete, so it must be an Activity.
	 */
	public static void shareWeibo(Bitmap shareBitmap, final Context ctx, final Activity activity, final String defaultContent) {
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			// 将截图保存图片
			picPath = saveMyBitmap(shareBitmap);
		}

		if (weibo == null) {
			weibo = Weibo.getInstance(SConstants.WEIBO_APP_KEY, SConstants.WEIBO_URL);
		}
		weibo.authorize(ctx, new WeiboAuthListener() {
			@Override
			public void onComplete(Bundle values) {
				// Opens a new instance of the caller-supplied activity's class, passing the image
				// path and default text under the keys "sharePath" and "default_content".
				Intent intent = new Intent(ctx, activity.getClass());
				intent.putExtra("sharePath", picPath);
				intent.putExtra("default_content", defaultContent);
				((Activity) ctx).startActivityForResult(intent, REQUEST_WEIBO);
			}

			@Override
			public void onError(WeiboDialogError e) {
				Toast.makeText(ctx, "Error!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel() {
				Toast.makeText(ctx, "Cancel!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Toast.makeText(ctx, "WeiboException!", Toast.LENGTH_SHORT).show();
			}
		});

	}

	// 邮件主题
	static String content;

	/**
	 * 血压数据 .csv分享
	 * 
	 * @param memberId
	 * @param title
	 * @return
	 */
	public static String shareBlodCsv(String memberId, String title) {
		LBloodPressureInfoDao lbInfoDao = LBloodPressureInfoDao.getInstance();
		List<Object> csvBolList = lbInfoDao.findByListMemberId(memberId);

		// StringBuffer缓存数据
		StringBuffer csbBol = new StringBuffer();
		// 在表格第一行显示各列数据的名称
		csbBol.append("Export date,Systolic Pressure,Diastolic Pressure,Heart Rate,Irregular Heart Beat,Comments" + "\n");
		// Stored as the email subject that shareByEmail reads later.
		content = title;
		Log.i("Blo", "csvBolList=" + csvBolList);
		// A null list returns "" with no header row; a non-null but empty list returns the header
		// line alone.
		if (csvBolList != null) {
			int bolSize = csvBolList.size();
			for (int i = 0; i < bolSize; i++) {
				LBloodPressureInfo lbInfo = (LBloodPressureInfo) csvBolList.get(i);
				// Records flagged deleted == 1 are skipped.
				if(lbInfo.getDeleted() != 1) {
					
				// 将Date格式化后进行分隔
					String bloDate = lbInfo.getCreateDate().substring(0, 10).replace("-", "/");
					String bloTime = lbInfo.getCreateDate().substring(10);
					
					String bloSysPre = String.valueOf(lbInfo.getSystolicPressure());
					String bloDiaPre = String.valueOf(lbInfo.getDiastolicPressure());
					String bloHeart = String.valueOf(lbInfo.getHeartRate());
					String bloIrrHeaBea = String.valueOf(lbInfo.getIrregularHeartBeat());
					// A zero irregular-beat value is written as "    NO"; any other value is
					// written as its number.
					if (bloIrrHeaBea.trim().equals("0")) {
						bloIrrHeaBea = "    NO";
					}
					String bloComment = lbInfo.getComment();
					// An empty or blank comment becomes a single space; csvField then quotes it
					// with a trailing tab.
					if (bloComment.toString().trim().equals("")) {
						bloComment = " ";
					}
	
					csbBol.append(bloDate + " " + bloTime + "," + bloSysPre + "," + bloDiaPre + "," + bloHeart + "," + bloIrrHeaBea + "," + csvField(bloComment
							+ "\t") + "\n");
				}
			}
			// 将StringBuffer缓存的数据转换为String格式
			String stBol = csbBol.toString();
			return stBol;
		}
		return "";
	}

	/**
	 * 体重 脂肪 .csv分享
	 * 
	 * @param memberId
	 * @param title
	 * @return
	 */

	public static String shareWeightCsv(String memberId, String title) {
		// 创建一个LWeightInfoDao对象
		LWeightInfoDao lWeightInfoDao = LWeightInfoDao.getInstance();

		// 根据MemberId来获取所有值
		List<Object> csv_List = lWeightInfoDao.findLWeightListInfoBymemberId(memberId);

		// 新建StringBuffer缓存数据
		StringBuffer cSb = new StringBuffer();

		// 在表格第一行写入各列数据的名称
		cSb.append("Export date,Weight,Body Fat,Comments" + "\n");
		// Overwrites any subject set by shareBlodCsv when both sections are built.
		content = title;
		// 若查找的LWeightInfo不为空遍历得到LWeightInfo里的值
		if (csv_List != null) {
			int cSize = csv_List.size();
			for (int i = 0; i < cSize; i++) {
				LWeightInfo lWeightInfo = (LWeightInfo) csv_List.get(i);
				if(lWeightInfo.getDeleted() != 1) {
					// 将Date格式化后进行分隔
					
					String cDate = lWeightInfo.getCreateDate().substring(0, 10).replace("-", "/");
					String cTime = lWeightInfo.getCreateDate().substring(10);
					
					// 从lWeightInfo对象中获取weight值并赋值给cUnit
					String cUnit = "" + FormatUtil.decimalsFromat(1, lWeightInfo.getWeight());
					
					bfp = lWeightInfo.getPbf();
					// Rounds body fat up to one decimal: 23.41 becomes 234.1, ceil gives 235, and
					// dividing by 10 prints "23.5".
					cFatnass = decimalFormat.format((Math.ceil(bfp * 10)) / 10);
					String comment = lWeightInfo.getComment();
					if (comment.toString().trim().equals("")) {
						comment = " ";
					}
					cSb.append(cDate + " " + cTime + "," + cUnit + "," + cFatnass + "%" + "," + csvField(comment + "\t") + "\n");
				}
			}
			// 将String类型的cSb数据给csv赋值
			String csv = cSb.toString();
			return csv;
		}
		return "";
	}

	/**
	 * Returns the written CSV path, or "" when the folder or file cannot be created or any write
	 * throws.
	 */
	public static String fileWeightPath(String strWeight) {

		String absolutePath = "";
		FileOutputStream fos = null;
		BufferedWriter bw = null;
		OutputStreamWriter osw = null;
		try {
			// 1,获取sdcard目录
			StorageDirectory = Environment.getExternalStorageDirectory();
			// 获取Sdcard存储卡路径以及存放导出csv文件的路径
			newPath = StorageDirectory.getAbsolutePath() + "/csv";

			// 删除上次生成的文件
			final File newFil = new File(newPath);
			// Removing the whole folder also deletes any big.png from an earlier share, so images
			// must be saved after this call.
			deleteFile(newFil);

			// 若newFil文件目录创建成功则正常执行，否则直接退出
			if (newFil.mkdirs()) {
				// 声明一个新的文件目录
				absolutePath = newPath + "/" + "lifesenseinfo.csv";
				Log.i("Csv", "absolutePath=" + absolutePath);
				// 声明一个csv文件用来存放表格数据
				final File csvFile = new File(absolutePath);
				if (csvFile.createNewFile()) {
					// 覆盖方式来写数据
					fos = new FileOutputStream(csvFile, false);
					// The text is encoded as GBK.
					osw = new OutputStreamWriter(fos, "GBK");
					bw = new BufferedWriter(osw);

					// 将数据写入csv文件中
					bw.write(strWeight.toString());
					// 刷新缓冲区
					bw.flush();
				}
			}
		} catch (Exception e) {
			// 若出现异常捕捉异常信息
			e.printStackTrace();
			absolutePath = "";
		} finally {
			// Closing bw already closes osw and fos beneath it, so the later closes repeat the
			// close.
			try {
				// bw、osw、fos做一下非空判断,若这些都不为空,进行IO资源关闭
				if (bw != null) {
					bw.close();
				}
				if (osw != null) {
					osw.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return absolutePath;
	}

	/**
	 * Wraps the value in double quotes and doubles inner quotes, so a"b becomes "a""b", which
	 * keeps commas and newlines inside one field.
	 */
	private static String csvField(String value) {
		return "\"" + value.replace("\"", "\"\"") + "\"";
	}

	// 删除文件夹
	public static void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * 只分享图片 通过email
	 * 
	 * @param shareBitmap
	 * @param ctx
	 */
	public static void shareByEmail(Bitmap shareBitmap, Context ctx) {

		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			// 将图片另存为临时文件
			picPath = saveMyBitmap(shareBitmap);
		}
		// 邮件
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		// content is only set after shareWeightCsv or shareBlodCsv has run.
		i.putExtra(Intent.EXTRA_SUBJECT, content);
		ArrayList<Uri> fileUris = new ArrayList<Uri>();
		// 添加（附件1）
		if (picPath != null && picPath.length() > 0) {
			File file = new File(picPath);
			fileUris.add(Uri.fromFile(file));
		}

		i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
		i.setType("*/*");
		ctx.startActivity(Intent.createChooser(i, "Mail"));
	}

	/**
	 * 分享 .csv通过email
	 * 
	 * @param csvPath
	 * @param shareBitmap
	 * @param ctx
	 */
	public static void shareByEmail(String csvPath, Bitmap shareBitmap, Context ctx) {
		// Reset so that a null or recycled bitmap leaves no stale image attached.
		picPath = null;
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			// 将图片另存为临时文件
			picPath = saveMyBitmap(shareBitmap);
		}

		// 邮件
		Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
		i.putExtra(Intent.EXTRA_SUBJECT, content);
		ArrayList<Uri> fileUris = new ArrayList<Uri>();
		// 添加（附件1）
		if (csvPath.length() > 0) {
			File file = new File(csvPath);
			fileUris.add(Uri.fromFile(file));
		}

		// 添加（附件）
		if (picPath != null && picPath.length() > 0) {
			File file2 = new File(picPath);
			fileUris.add(Uri.fromFile(file2));
		}

		i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
		i.setType("*/*");
		ctx.startActivity(Intent.createChooser(i, "Mail"));
	}

	/**
	 * Each call overwrites the same csv/big.png file. mkdir creates only one level, which is
	 * enough for a folder directly under external storage. Returns "" only when the output stream
	 * cannot be opened; the path is returned even if compress fails.
	 */
	public static String saveMyBitmap(Bitmap mBitmap) {
		// 1,获取sdcard目录
		StorageDirectory = Environment.getExternalStorageDirectory();
		newPath = StorageDirectory.getAbsolutePath() + "/csv";
		File fileDir = new File(newPath);
		if (!fileDir.exists()) {
			fileDir.mkdir();
		}
		String url = newPath + "/big.png";
		Log.i("Blo", "newPath=" + url);
		File f = new File(url.trim());
		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		// PNG is lossless, so the quality value 100 is ignored.
		mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
		}
		return url;
	}

	// 综合数据通过Email分享
	public static void SharedByEmailData(String memberId, Bitmap shareBitmap, Context ctx, String title, ShareType... shareType) {
		// 用于拼接所有的内容，以便通过EMAIL分享
		StringBuffer mainCsv = new StringBuffer();

		// A repeated tag, or both WEIGHT_TAG and FATMASS_TAG, appends the weight section once per
		// match. Pedometer and child tags add nothing, and each section is followed by an extra
		// blank line.
		for (int i = 0; i < shareType.length; i++) {
			if (shareType[i] == ShareType.WEIGHT_TAG || shareType[i] == ShareType.FATMASS_TAG) {
				mainCsv.append(shareWeightCsv(memberId, title) + "\n");
			}
			if (shareType[i] == ShareType.BLOOD_TAG) {
				mainCsv.append(shareBlodCsv(memberId, title) + "\n");
			}
		}

		// fileWeightPath runs before shareByEmail, so the folder wipe happens before the bitmap is
		// saved and the new image survives.
		shareByEmail(fileWeightPath(mainCsv.toString()), shareBitmap, ctx);
	}
}
