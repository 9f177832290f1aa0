/*
 * Shows a pager of invoice images for one record, lets the user save the loaded images to external
 * storage and asks the server to email an invoice. onCreate reads the record id and type from the
 * intent and builds the pager, then fetchInvoiceImages requests the image list. Its callback fills
 * remoteFilePath, starts downloadImage and hands the URLs to ImageTicketAdapter. downloadImage
 * fills the bitmap list index for index with remoteFilePath, so the save button can pair each
 * bitmap with its URL. subEmail maps the visible pager page back to a response entry to pick the
 * tax id it sends.
 */
package com.drarevia.property.activities.maintenance_fee;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.drarevia.property.R;
import com.drarevia.property.DrareViaApplication;
import com.drarevia.property.activities.common.ViewPagerActivity;
import com.drarevia.property.activities.mine.EditInfoActivity;
import com.drarevia.property.base.XTActionBarActivity;
import com.drarevia.property.entities.InvoiceEmailEntity;
import com.drarevia.property.entities.InvoiceimgNewEntity;
import com.drarevia.property.entities.UserInfoEntity;
import com.drarevia.property.exception.ValidateException;
import com.drarevia.property.models.maintenance_fee.PayFeeModel;
import com.drarevia.property.network.GSonRequest;
import com.drarevia.property.utils.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 电子发票
 */
public class InvoiceNewActivity extends XTActionBarActivity implements View.OnClickListener {

    private PayFeeModel model;
    private String realid;
    private ViewPager viewPager;
    private ImageTicketAdapter ticketAdapter;
    private Button invoice_dowlond_bt;
    private Button invoice_send_bt;
    private ImageLoader imageLoader;
    /**
     * Last image-list response, or null until the first one arrives; subEmail walks its list to
     * find the tax id of the visible page.
     */
    private InvoiceimgNewEntity mResponse;
    /**
     * Bitmaps parallel to remoteFilePath: slot i holds the image for URL i, or null until that
     * load finishes, and stays null if it fails.
     */
    private List<Bitmap> bitmap = new ArrayList<>();
    private String type;

    /**
     * Image URLs in pager order: for each response entry, its invoice image, followed by its bill
     * image when isBill is "1".
     */
    private ArrayList<String> remoteFilePath = new ArrayList<>();
    private DisplayImageOptions displayImageOptions;
    private static final String ARG_RID = "realid";
    public static final String TYPE_ORDER = "1";
    public static final String TYPE_CLUB = "0";
    public static final String TYPE_HOUSE = "2";
    /**
     * Root of external storage when storage is mounted, otherwise a fixed fallback path.
     */
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(android.os.Environment.MEDIA_MOUNTED) ? Environment
            .getExternalStorageDirectory().getAbsolutePath()
            : "/mnt/sdcard";

    /**
     * saveFile appends its type argument straight onto this path with no separator, so the
     * download button saves into this path followed by Image.
     */
    private static final String SAVE_REAL_PATH = SAVE_PIC_PATH + "/Download/RenHeng";
    private UserInfoEntity userInfoEntity;
    private static final String ARG_TYPE = "type";

    /**
     * realId and type are read back in onCreate and sent unchanged with the image-list request.
     */
    public static Intent makeIntent(Context context, String realId, String type) {
        Intent intent = new Intent(context, InvoiceNewActivity.class);
        intent.putExtra(ARG_RID, realId);
        intent.putExtra(ARG_TYPE, type);
        return intent;
    }

    /**
     * The model is made here, so it exists before onCreate starts the first request.
     */
    public InvoiceNewActivity() {
        model = new PayFeeModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, realid and type stay null and are still sent with the request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            realid = bundle.getString(ARG_RID);
            type = bundle.getString(ARG_TYPE);
        }
        userInfoEntity = DrareViaApplication.getInstance().getCurrentUser();
        setXTContentView(R.layout.activity_invoice_new);
        getXTActionBar().setTitleText(R.string.pay_invoice);
        initView();

        File appDir = new File(Environment.getExternalStorageDirectory(), "image");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        StorageUtils.getCacheDirectory(this);
        // These options (disk and memory caching, the default avatar while loading or on failure,
        // RGB_565 at two bytes per pixel) are used only by downloadImage; the pager's displayImage
        // call uses the loader's defaults.
        displayImageOptions = new DisplayImageOptions.Builder()
                        .cacheOnDisk(true)
                        .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnFail(R.drawable.default_avatar).showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnLoading(R.drawable.default_avatar)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .resetViewBeforeLoading(true)
                        .build();

        imageLoader = ImageLoader.getInstance();
        // Requested last because the callback needs ticketAdapter from initView and the loader
        // options built above.
        fetchInvoiceImages();
    }

    private void fetchInvoiceImages() {
        // Either callback hides the loading view; on error nothing else happens, so the pager
        // stays empty.
        onShowLoadingView();
        performRequest(model.fetchInvoiceImage(this, realid, type, new GSonRequest.Callback<InvoiceimgNewEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
            }

            @Override
            public void onResponse(InvoiceimgNewEntity response) {
                onLoadingComplete();
                mResponse = response;
                // Example: entries A with isBill "1" and B with isBill "0" give A invoice, A bill,
                // B invoice, shown as pages 0 to 2.
                for (InvoiceimgNewEntity.ListBean listEntity : response.getList()) {
                    remoteFilePath.add(listEntity.getInvoiceimgurl());
                    if ("1".equals(listEntity.getIsBill())) {
                        remoteFilePath.add(listEntity.getInvoiceBillImg());
                    }
                }
                // The adapter copies the URLs into its own list, so later changes to
                // remoteFilePath reach the pager only through another setDatas.
                downloadImage(remoteFilePath);
                ticketAdapter.setDatas(remoteFilePath);
            }
        }));
    }

    private void subEmail() {
        onShowLoadingView();
        String taxid = "";
        // The current pager page is mapped to its response entry, which has two pages when it has a
        // bill. taxid stays empty when there is no response yet or the list is empty.
        if (mResponse != null) {
            int page = viewPager.getCurrentItem();
            for (InvoiceimgNewEntity.ListBean listEntity : mResponse.getList()) {
                // Example: with A (bill) then B (no bill) on page 2, page drops to 0 after A,
                // which is not below zero, and to -1 after B, so B's taxid is sent.
                page -= "1".equals(listEntity.getIsBill()) ? 2 : 1;
                if (page < 0) {
                    taxid = listEntity.getTaxid();
                    break;
                }
            }
        }
        // The request goes out even when taxid is still empty.
        performRequest(model.sendEmail(this, taxid,new GSonRequest.Callback<InvoiceEmailEntity>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onLoadingComplete();
                // Only a ValidateException with code "5001" brings up a dialog; any other error
                // just ends the loading view.
                if (error instanceof ValidateException && ((ValidateException) error).getCode().equals("5001")) {
                    showPromptDialog("发送失败", formatError(error), "确认", "取消", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // The second listener opens the profile editor with request code 5,
                            // passing the current user's details; "female" maps to 女 and any other
                            // value, null included, to 男.
                            String sex = "";
                            if ("female".equals(userInfoEntity.getSex())) {
                                sex = "女";
                            } else {
                                sex = "男";
                            }
                            startActivityForResult(EditInfoActivity.makeIntent(InvoiceNewActivity.this,
                                    userInfoEntity.getPhone(), sex, userInfoEntity.getNickname(),
                                    userInfoEntity.getHeadphoto(), userInfoEntity.getIdcard(), userInfoEntity.getMail()), 5);
                            sweetAlertDialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onResponse(InvoiceEmailEntity response) {
                onLoadingComplete();
                SweetAlertDialog dialog = new SweetAlertDialog(InvoiceNewActivity.this, SweetAlertDialog.SUCCESS_TYPE);
                dialog.setTitleText("发送成功").setConfirmText("确认").show();
            }
        }));
    }

    @Override
    public String setTag() {
        return null;
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.image_view_pager);
        invoice_dowlond_bt = (Button) findViewById(R.id.invoice_dowlond_bt);
        invoice_send_bt = (Button) findViewById(R.id.invoice_send_bt);
        invoice_dowlond_bt.setOnClickListener(this);
        invoice_send_bt.setOnClickListener(this);
        // The adapter starts with its own empty list, so the pager shows nothing until the fetch
        // callback calls setDatas.
        ticketAdapter = new ImageTicketAdapter(this, new ArrayList<String>());
        viewPager.setAdapter(ticketAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_dowlond_bt:
                // Writes one file per URL, named with Date.toString(), the index and the URL's
                // extension. saveFile always writes JPEG, whatever that extension is.
                for (int i = 0; i < remoteFilePath.size(); i++) {
                    // Slots whose image is still loading or failed are null and skipped; the list
                    // is also shorter than remoteFilePath before downloadImage has run.
                    if (i >= bitmap.size() || bitmap.get(i) == null) {
                        continue;
                    }
                    try {
                        String file_name = "电子发票" + new Date().toString() + "_" + i + "." + StringUtils.getExtensionName(remoteFilePath
                                .get(i));
                        // saveFile shows its own success dialog, so each saved image brings one
                        // dialog; an IOException on one image shows a toast and the loop goes on
                        // with the next.
                        saveFile(bitmap.get(i), file_name, "Image");
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.invoice_send_bt:
                subEmail();
                break;
        }
    }

    private void downloadImage(ArrayList<String> remoteFilePath) {
        // Each image is decoded for a 1080 by 720 target size.
        ImageSize mImageSize = new ImageSize(1080, 720);
        // Clearing and then adding one null per URL keeps this list as long as remoteFilePath, so
        // each callback can set its own index whatever order the loads finish in.
        this.bitmap.clear();
        for (int i = 0; i < remoteFilePath.size(); i++) {
            final int index = i;
            this.bitmap.add(null);
            ImageLoader.getInstance().loadImage(remoteFilePath.get(i), mImageSize, displayImageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    super.onLoadingComplete(imageUri, view, bitmap);
                    // Written through the outer reference because the parameter named bitmap hides
                    // the field.
                    InvoiceNewActivity.this.bitmap.set(index, bitmap);
                }
            });
        }
    }

    /**
     * 保存文件
     *
     * @param bm
     * @param fileName
     * @throws IOException
     */
    public void saveFile(Bitmap bm, String fileName, String type) throws IOException {
        String path = SAVE_REAL_PATH + type;
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        // An existing file of the same name is overwritten, since FileOutputStream truncates it.
        File myCaptureFile = new File(path, fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        // Closing in finally releases the file even when writing fails; an IOException from flush
        // or close reaches the caller before any dialog shows.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        try {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
        } finally {
            bos.close();
        }
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        // The message shows the directory, not the file name.
        dialog.setTitleText("保存成功").setContentText("您的保存路径是：" + path).setConfirmText("确认").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Gives each URL its own inflated page; ViewPager creates and removes pages on demand, so the
     * adapter holds only the URL list.
     */
    private class ImageTicketAdapter extends PagerAdapter {

        private Context context;
        private List<String> datas;

        public ImageTicketAdapter(Context context, List<String> datas) {
            this.context = context;
            this.datas = datas;
        }

        /**
         * Copies into the adapter's own list; passing that same list would empty it at clear
         * before addAll.
         */
        public void setDatas(List<String> datas) {
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_ticket_list_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_ticket);
            imageLoader.displayImage(datas.get(position), imageView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-screen viewer with all of remoteFilePath and this position,
                    // which match datas because setDatas was given that list in the same order.
                    startActivity(ViewPagerActivity.makeShowImagerIntent(context, remoteFilePath, position));
                }
            });
            // The page must be attached here; the returned view is the key that isViewFromObject
            // compares and destroyItem removes.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object){
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
