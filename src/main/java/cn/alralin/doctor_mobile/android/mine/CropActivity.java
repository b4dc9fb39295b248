/*
 * Lets the user crop an image to a circle and hands the saved file's path back to the caller. The
 * image comes in as a Uri extra. onCreate loads it into the crop layout and sets a circular crop
 * of 300, then installs a circle layer of radius 300 with a translucent mask. The confirm button
 * crops the image, writes the bitmap to crop.jpg in external storage, and finishes with result
 * code 3 and a filePath extra. The back button finishes without setting a result.
 */
package cn.alralin.doctor_mobile.android.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import cn.alralin.doctor_mobile.R;
import cn.alralin.doctor_mobile.base.BaseActivity;

import com.zhouztashin.android.enjoycrop.EnjoyCropLayout;
import com.zhouztashin.android.enjoycrop.core.BaseLayerView;
import com.zhouztashin.android.enjoycrop.core.clippath.ClipPathCircle;
import com.zhouztashin.android.enjoycrop.core.clippath.ClipPathLayerView;
import com.zhouztashin.android.enjoycrop.core.mask.ColorMask;
import com.zhouztashin.android.enjoycrop.utils.BitmapUtils;

import java.io.File;

public class CropActivity extends BaseActivity {

    private EnjoyCropLayout enjoyCropLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_activity_layout);

        enjoyCropLayout = (EnjoyCropLayout) findViewById(R.id.ll);
        // The caller must put the image Uri under the key "uri"; it is read as a Parcelable extra.
        Uri uri = getIntent().getParcelableExtra("uri");
        enjoyCropLayout.setImageURI(uri);
        enjoyCropLayout.setDefaultCircleCrop(300);


        // This runs after setDefaultCircleCrop, so its layer view is the one set last on the crop
        // layout.
        defineCropParams();

        findViewById(R.id.ib_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap bitmap = enjoyCropLayout.crop();//获得图片
                // Every confirm writes to the same crop.jpg path, so a later crop overwrites an
                // earlier one.
                File outputImage = new File(Environment.getExternalStorageDirectory(), "crop.jpg");
                BitmapUtils.saveBitmaps(CropActivity.this,bitmap, outputImage);
                Intent intent = new Intent();
                String filePath = outputImage.getPath();
                intent.putExtra("filePath",filePath);
                // The caller must check for result code 3 and read the path from the "filePath"
                // extra.
                setResult(3, intent);//向前一个界面回值
                finish();
            }
        });
    }

    //设置裁剪框样式
    private void defineCropParams() {
        //该类为剪裁图片的形状和阴影
        BaseLayerView layerView=new ClipPathLayerView(this);
        layerView.setMask(ColorMask.getTranslucentMask());//设置裁剪图片周围的颜色
        layerView.setShape(new ClipPathCircle(300));//设置裁剪形状为圆形且设置其半径为300
        enjoyCropLayout.setLayerView(layerView);
        enjoyCropLayout.setRestrict(true);//非填充满图片
    }
}
