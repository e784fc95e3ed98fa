/*
 * Lists the assignee's profit cards and lets the user add, edit, view or delete a card, or attach
 * a photo of it. Every server call posts its reply to one handler, and the message code chooses
 * the next step: 0 draws the list, 1 and 1004 reload it, 1003 uploads a compressed image, and 1001
 * saves the uploaded path on the card. A photo therefore travels from camera or picker through
 * onActivityResult, compressPicture, upload and updateBankCard, and ends in a reload. cardIdMap
 * holds the card tapped last, and customerMap must be supplied through getCustomerMap before the
 * list is fetched or a card is added.
 */
package com.zx.imoa.Module.assignee.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallbackImpl;
import com.zx.imoa.HttpConnect.Config.HttpInterface;
import com.zx.imoa.Module.assignee.adapter.ProfitCardAdapter;
import com.zx.imoa.Module.assignee.callback.FragmentSendMessage;
import com.zx.imoa.Module.profitcard.activity.LookCardActivity;
import com.zx.imoa.Module.profitcard.activity.NewProfitcardActivity;
import com.zx.imoa.R;
import com.zx.imoa.Tools.bindview.BindView;
import com.zx.imoa.Tools.image.callback.FileCallbackImpl;
import com.zx.imoa.Tools.image.utils.BitmapUtils;
import com.zx.imoa.Tools.image.utils.ImageSelector;
import com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp;
import com.zx.imoa.Tools.widget.CustomViewPager;
import com.zx.imoa.Tools.widget.NoScrollListView;
import com.zx.imoa.Utils.base.BaseFragment;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.FileUtils;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.callback.DialogCallback;
import com.zx.imoa.Utils.permissions.PermissionsUtils;
import com.zx.imoa.Utils.permissions.request.IRequestPermissions;
import com.zx.imoa.Utils.permissions.request.RequestPermissions;
import com.zx.imoa.Utils.permissions.requestResult.IRequestPermissionsResult;
import com.zx.imoa.Utils.permissions.requestResult.RequestPermissionsResultSetApp;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ProfitCardFragment extends BaseFragment {

    private View rootView;
    private RelativeLayout rl_add_profitcard;
    /**
     * Supplied by getCustomerMap. Its customer_name and id_card_number are the keys for the list
     * query, and its costomer_id is sent with deletions.
     */
    private Map<String, Object> customerMap = null;
    private ProfitCardAdapter adapter;
    private NoScrollListView listView;
    private LinearLayout ll_no_data;
    private CustomViewPager viewpager;
    /**
     * Path of the original image, taken from the camera temp file or the picker. It is passed to
     * compression and is also the fallback upload file.
     */
    private String bank_path = "";
    /**
     * Temp file that the camera writes to; it is deleted when the capture is cancelled.
     */
    private File mFile = null;
    /**
     * Server-side path returned by the upload, later sent as the card's new photo path.
     */
    private String file_path = "";
    /**
     * The card tapped most recently. Delete and photo-update requests read its id only after their
     * dialogs or activities return, so a later tap changes which card they act on.
     */
    private Map<String,Object> cardIdMap = null;
    private ArrayList<String> selectPath;
    /**
     * Compressed image to upload, or null when compression failed.
     */
    private File compressFile;
    private IRequestPermissionsResult requestPermissionsResult = RequestPermissionsResultSetApp.getInstance();
    private IRequestPermissions requestPermissions = RequestPermissions.getInstance();
    @BindView(id = R.id.tv_count_tip)
    private TextView tv_count_tip;
    /**
     * The current card rows. Click positions index into this list, which is replaced, not
     * refilled, each time the list loads.
     */
    private List<Map<String, Object>> list = new ArrayList<>();
    @BindView(id = R.id.ll_profitcardrefreshview)
    private PullToRefreshLayoutNoUp ll_profitcardrefreshview;
    private MyListenerNoUp listener = new MyListenerNoUp();

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    list = (List<Map<String, Object>>) msg.obj;
                    // A null or empty reply hides the list and shows the no-data view.
                    if (list != null && list.size() != 0) {
                        ll_no_data.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        // Every card starts with isOpen set to "0" whenever the list is reloaded,
                        // because each reply delivers fresh maps.
                        for (Map<String, Object> map : list){
                            map.put("isOpen","0");
                        }

                        // Normally false, since onActivityCreated has already built the adapter;
                        // the new list is then handed over through setData.
                        if (adapter == null) {
                            adapter = new ProfitCardAdapter(getActivity(), list);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.setData(list);
                        }
                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    break;
                // Code 1 arrives after a delete succeeds and reloads the list.
                case 1:
                    getHttp();
                    break;
                case 1001:
                    Map<String, Object> map1 = (Map<String, Object>) msg.obj;
                    // The upload reply carries the server path in file_path, which is then saved
                    // on the card held in cardIdMap.
                    file_path = CommonUtils.getO(map1, "file_path");
                    updateBankCard();
                    break;
                case 1003:
                    // The obj is null when compression failed (an empty message), which makes
                    // upload fall back to the original file.
                    compressFile = (File) msg.obj;
                    upload();
                    break;
                case 1004:
                    // Code 1004 arrives after the card's photo path is updated and reloads the
                    // list to show it.
                    getHttp();
                    break;
            }
        }
    };
    private FragmentSendMessage fs = null;

    @Override
    protected View getfragmentView() {
        return rootView;
    }

    @SuppressLint("ValidFragment")
    public ProfitCardFragment(FragmentSendMessage fs){
        this.fs = fs;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated once with the container supplying layout params but without attaching to
            // it; the view is cached for later calls.
            rootView = inflater.inflate(R.layout.fragment_assignee_profitcard, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These views are looked up through the activity rather than rootView, so their ids must
        // already be in the attached hierarchy at this point.
        rl_add_profitcard = getActivity().findViewById(R.id.rl_add_profitcard);
        listView = getActivity().findViewById(R.id.listview_profit_card);
        ll_profitcardrefreshview = getActivity().findViewById(R.id.ll_profitcardrefreshview);
        ll_no_data = getActivity().findViewById(R.id.ll_no_data_profitcard);
        tv_count_tip = getActivity().findViewById(R.id.tv_count_tip);

        ll_profitcardrefreshview.setOnRefreshListener(listener);

        rl_add_profitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A card can be created only when the customer map has a non-empty ID number;
                // otherwise a toast explains why.
                if (TextUtils.isEmpty(CommonUtils.getO(customerMap,"id_card_number"))){
                    ToastUtils.getInstance().showLongToast("请完善受让人证件号相关信息，否则无法创建收益卡！");
                }else {
                    Intent intent = new Intent(getActivity(), NewProfitcardActivity.class);
                    intent.putExtra("customerMap", (Serializable) customerMap);
                    // Request code 1 reloads the list on return, whatever the result code.
                    startActivityForResult(intent,1);
                }
            }
        });

        // A fresh adapter over the current list is attached each time the activity is created;
        // later loads only call setData on it.
        adapter = new ProfitCardAdapter(getActivity(), list);
        listView.setAdapter(adapter);

        adapter.setCusClickListener(new ProfitCardAdapter.addClidkListener() {
            @Override
            public void takePictureClick(int position) {
                cardIdMap = list.get(position);
                List<String> params = new ArrayList<>();
                params.add("拍照");
                params.add("相册选择");
                showBottomMenuDialog(params, new DialogCallback() {
                    @Override
                    public void onPosition(int btnType) {
                        // Menu option 0 is the camera and any other option is the picker. Each
                        // first checks its permissions; when they are missing,
                        // onRequestPermissionsResult resumes the same action once they are
                        // granted.
                        if (btnType == 0) {
                            if (!requestPermissions.checkPermissionAllGranted(getActivity(), PermissionsUtils.BaseCameraPermissions)) {
                                requestPermissions.requestPermissions(getActivity(), PermissionsUtils.BaseCameraPermissions, PermissionsUtils.codeCamera);
                            } else {
                                showCameraAction();
                            }
                        } else {
                            if (!requestPermissions.checkPermissionAllGranted(getActivity(), PermissionsUtils.BaseStoragePermissions)) {
                                requestPermissions.requestPermissions(getActivity(), PermissionsUtils.BaseStoragePermissions, PermissionsUtils.codeStorageCamera);
                            } else {
                                // The picker is limited to one image, and its result comes back
                                // with request code 0.
                                ImageSelector.builder()
                                        .setSingle(false)
                                        .setMaxSelectCount(1)
                                        .start(ProfitCardFragment.this, 0);
                            }
                        }
                    }
                });
            }

            /**
             * 收益卡编辑
             * @param position
             */
            @Override
            public void editClick(int position) {
                cardIdMap = list.get(position);
                Intent intent = new Intent(getActivity(),NewProfitcardActivity.class);
                // Opens the same activity used for adding, but with isFrom "1" and the tapped card
                // passed along. The list reloads on return through request code 1.
                intent.putExtra("isFrom","1");
                intent.putExtra("customerMap", (Serializable) customerMap);
                intent.putExtra("cardIdMap", (Serializable) cardIdMap);
                startActivityForResult(intent,1);
            }

            @Override
            public void deleteClick(int postion) {
                cardIdMap = list.get(postion);
                showCenterButtonDialog("取消", "确定", "是否删除收益卡？", new DialogCallback() {
                    @Override
                    public void onPosition(int btnType) {
                        // Only button type 3 starts the delete; other button types do nothing
                        // here.
                        if (btnType == 3){
                            deleteBankCard();
                        }
                    }
                });
            }

            @Override
            public void lookcardClick(int postion) {
                cardIdMap = list.get(postion);
                // The viewer receives the card's photo path as img_url, with sys_name WFC and
                // check_flag 1. The card id is passed as a separate extra.
                Map<String, Object> image_map = new HashMap<>();
                image_map.put("sys_name","WFC");
                image_map.put("check_flag",1);
                image_map.put("img_url", CommonUtils.getO(cardIdMap,"bank_card_file_path"));
                Intent intent = new Intent();
                intent.setClass(getActivity(), LookCardActivity.class);
                intent.putExtra("image_map", (Serializable) image_map);
                intent.putExtra("mwf_inve_customer_card_id",CommonUtils.getO(cardIdMap,"mwf_inve_customer_card_id"));
                startActivityForResult(intent,1);
            }

        });
    }

    /**
     * 更新银行卡照片
     */
    private void updateBankCard() {
        Map<String,Object> map = new HashMap<>();
        // Sends the uploaded file_path together with the id of the card in cardIdMap. Success
        // posts 1004, which reloads the list.
        map.put("bank_card_file_path", file_path);
        map.put("mwf_inve_customer_card_id", CommonUtils.getO(cardIdMap,"mwf_inve_customer_card_id"));
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_EditCustomerCardInfoMoa);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 1004;
                handler.sendMessage(message);
            }
        });
    }

    private void getHttp() {
        Map<String,Object> map = new HashMap<>();
        // Queries by the customer's name and ID number from customerMap. Success posts code 0,
        // which draws the list.
        map.put("cus_name", CommonUtils.getO(customerMap,"customer_name"));
        map.put("id_card", CommonUtils.getO(customerMap,"id_card_number"));
        map.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_GetCustomerCardListMoa);
        asyncPostMsg(map, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 0;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the card activities and reloads the list, 0 comes from the
        // picker, and 100 comes from the camera.
        switch (requestCode) {
            case 1:
                getHttp();
                break;
            case 0:
                if (data != null) {
                    selectPath = data.getStringArrayListExtra("select_result");
                    // Only the first selected path is used; a missing or empty selection does
                    // nothing.
                    if (null != selectPath && selectPath.size() > 0) {
                        bank_path = selectPath.get(0);
                        compressPicture();
                    }
                }
                break;
            case 100:
                if (resultCode == Activity.RESULT_OK) {
                    if (mFile != null) {
                        // Broadcasts a media scan for the captured photo before compressing it.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(CommonUtils.getUriForFile(getActivity(), mFile));
                        getActivity().sendBroadcast(intent);
                        bank_path = mFile.getAbsolutePath();
                        compressPicture();
                    }
                } else {
                    // On cancel or failure the temp file is removed. The loop repeats delete until
                    // it succeeds, then clears mFile, which ends the loop.
                    while (mFile != null && mFile.exists()) {
                        boolean success = mFile.delete();
                        if (success) {
                            mFile = null;
                        }
                    }
                }
                break;
        }
    }

    /**
     * 受让人map
     * @param customerMap
     */
    public void getCustomerMap(Map<String, Object> customerMap) {
        // Must be called before getHttp or the add button is used, because both read from this
        // map.
        this.customerMap = customerMap;
    }

    /**
     * 删除收益卡
     */
    private void deleteBankCard() {
        Map<String,Object> param = new HashMap<>();
        // The delete is keyed by card id, customer id and is_bind. Success posts code 1, which
        // reloads the list.
        param.put("mwf_inve_customer_card_id",CommonUtils.getO(cardIdMap,"mwf_inve_customer_card_id"));
        param.put("costomer_id",CommonUtils.getO(customerMap,"costomer_id"));
        param.put("is_bind",CommonUtils.getO(cardIdMap,"is_bind"));
        param.put("api_num", HttpInterface.WFC.IMOA_OUT_WFC_DelCustomerCardByIdMoa);
        asyncPostMsg(param, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the cached view from its parent lets onCreateView return it again later.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * 压缩本地照片
     */
    private void compressPicture() {
        // Compression runs asynchronously. Success and failure both post 1003, so upload always
        // follows, with obj set to the compressed file or null.
        BitmapUtils.lubanCompressImage(getActivity(), bank_path, new FileCallbackImpl() {
            @Override
            public void onFile(File file) {
                Message message = new Message();
                message.what = 1003;
                message.obj = file;
                handler.sendMessage(message);
            }

            @Override
            public void onError() {
                handler.sendEmptyMessage(1003);
            }
        });
    }

    private void upload() {
        // A null value means compression failed, so the original image at bank_path is uploaded
        // instead.
        if (compressFile == null){
            compressFile = new File(bank_path);
        }

        Map<String,Object> map = new HashMap<>();
        map.put("sys_name","WFC");
        // The upload reply is posted with code 1001, which passes the stored path on to
        // updateBankCard.
        map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_UploadFile);
        uploadFile(map, compressFile, new HttpMsgCallbackImpl() {
            @Override
            public void onSuccess(Message message) {
                message.what = 1001;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 调用相机拍照
     */
    public void showCameraAction() {
        // Cleared first so that a file from an earlier capture is not reused if creating the new
        // temp file fails.
        mFile = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only when some app can handle the capture intent; otherwise a no-camera toast
        // is shown.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            try {
                mFile = FileUtils.createTmpFile(getActivity());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (mFile != null && mFile.exists()) {
                // The camera writes the full image into mFile through a content URI, and the
                // result returns with request code 100.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtils.getUriForFile(getActivity(), mFile));
                startActivityForResult(intent, 100);
            } else {
                ToastUtils.getInstance().showLongToast("图片错误");
            }
        } else {
            ToastUtils.getInstance().showLongToast("没有相机");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After the system permission dialog, doRequestPermissionsResult decides whether to
        // continue. If it allows, the camera or picker opens as if the menu option had been chosen
        // again.
        if (requestCode == PermissionsUtils.codeCamera) {
            if (requestPermissionsResult.doRequestPermissionsResult(getActivity(), permissions, grantResults, requestCode)) {
                showCameraAction();
            }
        } else if (requestCode == PermissionsUtils.codeStorageCamera) {
            if (requestPermissionsResult.doRequestPermissionsResult(getActivity(), permissions, grantResults, requestCode)) {
                {
                    ImageSelector.builder()
                            .setSingle(false)
                            .setMaxSelectCount(1)
                            .start(this, 0);
                }
            }
        }
    }

    /**
     * 外部调用刷新收益卡列表方法
     */
    public void refresh(){
        // Reloads the card list using the customerMap currently held.
        getHttp();
    }

    @SuppressLint("HandlerLeak")
    public class MyListenerNoUp implements com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp.OnRefreshListenerNoUp {

        @Override
        public void onRefresh(final com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp pullToRefreshLayout) {
            // 下拉刷新操作
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // 千万别忘了告诉控件刷新完毕了哦！
                            pullToRefreshLayout.refreshFinish(0);
                            break;
                    }
                }
            };
            // The whole card list comes from one request, so a pull-down simply reloads it. The
            // finish message is posted right away rather than after the reply.
            getHttp();
            handler.sendEmptyMessage(1);
        }

        @Override
        public void onLoadMore(com.zx.imoa.Tools.thirdLib.pulltorefresh.PullToRefreshLayoutNoUp pullToRefreshLayout) {

        }

        @Override
        public void setLayout(float y) {

        }
    }
}
