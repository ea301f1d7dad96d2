/*
 * Prepares a chat image for sending. The constructor marks the chat item as loading,
 * doInBackground shrinks the picture through compressImage and stores the returned path on the
 * item, and onResult clears the loading flag and hands the item to the activity to send. The
 * static helpers form one pipeline: decodeBounds reads the size, calculateInSampleSize picks a
 * subsampling factor, decodeSampledBitmap decodes and applies the EXIF rotation, and compressImage
 * writes the result as a JPEG.
 */
package com.melreza.teacher.message.chatview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.belvebex.library.core.AsyncTask;
import com.melreza.teacher.bean.ChatItemBean;
import com.melreza.teacher.message.chat.ChatAdapter;
import com.melreza.teacher.message.chat.ChatListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUploadTask extends AsyncTask<Void, Void, Object>{
	
	private ChatListActivity activity;
	private ChatAdapter adapter;
	private ChatItemBean item;
	
	private String filePath;

	@Override
	protected Object doInBackground(Object... params) {
		return uploadImage(params);
	}
	
	
	public ImageUploadTask(ChatListActivity activity,ChatAdapter adapter,ChatItemBean item,String filePath) {
		this.activity = activity;
		this.adapter = adapter;
		this.item = item;
		this.filePath = filePath;
		
		// The row shows its loading state as soon as the task is constructed, before any file work
		// starts.
		this.item.setLoading(true);
		this.adapter.notifyDataSetChanged();
	}
	
	
	protected Void uploadImage(Object... params) {
		item.setFileUrl(compressImage(activity, filePath));
		return null;
	}
	
	
	@Override
	protected void onResult(Object data) {
		item.setLoading(false);
		adapter.notifyDataSetChanged();
		
		// By this point the item's file URL holds whatever path compressImage returned, compressed
		// or original.
		activity.sendMessage(item);
		
		
		activity.hideMorePanel();
	}
	
	
	public static String compressImage(Context context,String filePath)
	{
		File file = new File(filePath);
		// Missing files and files of 102400 bytes or less are returned unchanged; only larger
		// files are decoded at reduced size and rewritten.
		if(file.exists() && file.length() > 100*1024){
			
			Bitmap bitmap = decodeSampledBitmap(filePath, 640, 960);
			
			try {
				File fileTemp = File.createTempFile("image",".jpg", context.getFilesDir());
				FileOutputStream out = new FileOutputStream(fileTemp);
				try {
					// The image is saved as a quality-60 JPEG in a new temporary file under the
					// app's files directory. The stream is closed even if compression throws.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
				} finally {
					out.close();
				}
				
				filePath = fileTemp.getAbsolutePath();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}
	
	
	public static Bitmap decodeSampledBitmap(String filePath,int reqWidth,int reqHeight) 
	{  
        BitmapFactory.Options options = decodeBounds(filePath);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        
        options.inJustDecodeBounds = false;
        
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        
        // Rotation is applied after decoding. When it is non-zero, a rotated copy replaces the
        // sampled bitmap, and the sampled bitmap is recycled to free its pixels.
        int rotation = readRotation(filePath);
        if (bitmap != null && rotation != 0) {
        	Bitmap bitmapRotated = rotateBitmap(rotation, bitmap);
        	bitmap.recycle();
        	return bitmapRotated;
        }
        
        return bitmap;  
    } 
	
	
	public static BitmapFactory.Options decodeBounds(String filePath)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and allocates
		// no pixels.
		options.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(filePath, options);
		
		return options;
	}
	
	
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight)
	{
		int h = options.outHeight;
		int w = options.outWidth;
		
		int inSampleSize = 1;  
		if(h > reqHeight || w > reqWidth){  
            // Both divisions are integer divisions, so Math.round receives whole numbers. For
            // example, a 4000x3000 image against 640x960 gives 4000/640 = 6 and 3000/960 = 3, and
            // the larger factor, 6, is used.
            int heightRatio = Math.round(h / reqHeight);  
            int widthRatio = Math.round(w / reqWidth);  
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;  
        }
		
		return inSampleSize;
	}
	
	
	public static int readRotation(String filePath)
	{
		try {
			
			ExifInterface exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
			int rotationInDegrees = 0;
			// Only the three plain rotations map to degrees. Any other orientation value, and an
			// unreadable file, yields 0.
			switch(orientation)
			{
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotationInDegrees = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotationInDegrees = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotationInDegrees = 270;
				break;
			}
			
			return rotationInDegrees;
			
		} catch(IOException e) {
			return 0;
		}
	}
	
	
	public static Bitmap rotateBitmap(int rotation,Bitmap bitmap)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		
		return Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);
	}

}
