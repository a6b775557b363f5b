/*
 * Builds a receipt for one order as an EscCommand and sends it to the first ready printer through
 * the application's GpService. The caller sets the order with setPrintOrderItem and then calls
 * doPrint. doPrint reads the shop info from preferences and lays out a header, a shipping line,
 * the remark, goods lines, fees, the total, the contact details and a QR code. It encodes the
 * command bytes as Base64 and polls printer ports 0 to 2. It returns true only when a send to a
 * ready port reports success, and shows a toast when something goes wrong.
 */
package cn.talvator.cmall.shcmallseller.ui.printer;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.talvator.cmall.shcmallseller.CMallSellerApplication;
import cn.talvator.cmall.shcmallseller.common.Constants;
import cn.talvator.cmall.shcmallseller.common.utils.UnitFormatUtils;
import cn.talvator.cmall.shcmallseller.data.local.PreferencesManager;
import cn.talvator.cmall.shcmallseller.data.model.ShopInfo;
import cn.talvator.cmall.shcmallseller.data.model.order.CmallOrderItem;
import cn.talvator.cmall.shcmallseller.data.model.order.OrderDetail;
import cn.talvator.cmall.shcmallseller.data.model.order.OrderGoodsItem;

import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;

public class PrintReceipt {

    /**
     * Fetched once, in the constructor, from the application object. It must be available by the
     * time doPrint runs, because every send goes through it.
     */
    private GpService mGpService = null;
    /**
     * The order whose fields doPrint reads. It is null until one of the setPrintOrderItem
     * overloads runs, so one of them must be called before doPrint.
     */
    private CmallOrderItem mCmallOrderItem = null;
    private Context mContext;
    public PrintReceipt(Context context){
        mContext = context;
        mGpService = CMallSellerApplication.getInstance().getGpService();
    }

    public void setPrintOrderItem(CmallOrderItem item){
        mCmallOrderItem = item;
    }

    /**
     * Keeps only the order part of the detail, so both overloads leave doPrint with the same kind
     * of input.
     */
    public void setPrintOrderItem(OrderDetail orderDetail) {
        mCmallOrderItem = orderDetail.order;
    }

    /**
     * Returns true only if a ready printer accepted the command with SUCCESS. It returns false
     * when no port reports ready, when the send returns an error code, or when the send throws.
     */
    public boolean doPrint(){
        //创建票据
        EscCommand esc = new EscCommand();
        esc.addPrintAndFeedLines((byte) 1);
        esc.addSelectKanjiMode();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        //设置字体放大
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText("示例商城 \n");
        esc.addPrintAndLineFeed();
        //取消倍高倍宽
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);

        // The shop name comes from saved preferences, not from the order, so shop info must
        // already be stored before printing.
        ShopInfo shopInfo = PreferencesManager.getObject(Constants.PREFERENCES_KEY.SHOPINFO,ShopInfo.class);
        esc.addText("*"+shopInfo.getShop_name() + "*\n");
        esc.addPrintAndLineFeed();
        esc.addText("-------------------------------------------\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("下单时间:  "+mCmallOrderItem.createtime + "\n");
        esc.addText("订 单 号:  "+mCmallOrderItem.order_sn + "\n");
        // Exactly one of three lines is printed: the shipping id for SH orders, a self-pickup line
        // for SELF orders, and a label with no value for any other type.
        if (mCmallOrderItem.shipping_type == Constants.ORDER_SHIPPING_TYPE.SH){
            esc.addText("捎货单号:  "+mCmallOrderItem.shipping_id + "\n");
        } else if (mCmallOrderItem.shipping_type == Constants.ORDER_SHIPPING_TYPE.SELF){
            esc.addText("购买方式:  到店自提\n");
        } else {
            esc.addText("其它物流:   \n");
        }
        // The remark is printed only when it is non-empty, and in emphasized mode. The modes are
        // reset to plain font B right after, so the emphasis does not carry into later lines.
        if (!TextUtils.isEmpty(mCmallOrderItem.remark)) {
            esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON,
                    EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
            esc.addText("备注:    " + mCmallOrderItem.remark + "\n");
            esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                    EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        }
        esc.addPrintAndLineFeed();


        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("-----------------商品信息---------------\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);

        List<OrderGoodsItem> goodsItemList = mCmallOrderItem.sub_list;
        // Prints one line per goods item, and sub_list must be non-null. Names longer than 10
        // characters are cut to their first 10; a 12-character name, for example, prints only
        // characters 0 to 9 before the quantity and price.
        for (int i = 0; i < goodsItemList.size(); i ++){

            OrderGoodsItem goodsItem = goodsItemList.get(i);
            if (goodsItem.goods_name.length() > 10) {
                esc.addText(goodsItem.goods_name.substring(0,10)+ "           x"+goodsItem.goods_number+ "            "+ UnitFormatUtils.fen2yuanPre(goodsItem.price) + "\n");
            } else{
                esc.addText(goodsItem.goods_name+ "           x"+goodsItem.goods_number+ "            "+ UnitFormatUtils.fen2yuanPre(goodsItem.price) + "\n");
            }
            // A second line is printed only when sku_text is present and its string form contains
            // sku_text=. Otherwise the item gets just its name line.
            if (goodsItem.sku_text != null) {
                String rawSkuText = goodsItem.sku_text.toString();
                if (rawSkuText.contains("sku_text=")) {
                    // The offset lands just after the last "sku_text=", and the last character is
                    // dropped. Example: "{sku_text=Red；\nL；\n}" gives "Red；\nL；\n", the replace
                    // makes "Red,L,", and the line below prints "Red,L". An empty value prints an
                    // empty line.
                    String skutext = rawSkuText.substring(rawSkuText.lastIndexOf("sku_text=") + "sku_text=".length(), rawSkuText.length() - 1);
                    String sku_text = skutext.replace("；\n", ",");
                    esc.addText(sku_text.substring(0, Math.max(0, sku_text.length() - 1)) + "\n");
                }
            }
        }

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("-----------------其它费用---------------\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("配送费用                    " + UnitFormatUtils.fen2yuanPre(mCmallOrderItem.shipping_fee) + "\n");
        esc.addText("优惠                        " + UnitFormatUtils.fen2yuanPre(mCmallOrderItem.bonus_amount) + "\n");
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("-------------------------------------------\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // The total is computed here rather than read from the order: amout plus shipping fee
        // minus bonus. For example, 1500 + 500 - 200 = 1800, which is then formatted like the
        // other amounts.
        int total_fee = mCmallOrderItem.amout + mCmallOrderItem.shipping_fee - mCmallOrderItem.bonus_amount;
        esc.addText("合计       " + UnitFormatUtils.fen2yuanPre(total_fee) +"\n");
        esc.addPrintAndLineFeed();
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF,
                EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("-------------------------------------------\n");
        esc.addSelectPrintModes(EscCommand.FONT.FONTB, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON,
                EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);

        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        // The delivery address is skipped for self-pickup orders. The consignee and mobile lines
        // below are printed for every order.
        if (mCmallOrderItem.shipping_type != Constants.ORDER_SHIPPING_TYPE.SELF) {
            esc.addText(mCmallOrderItem.province_name + mCmallOrderItem.city_name + mCmallOrderItem.district_name + mCmallOrderItem.address + "\n\n");
        }
        esc.addText(mCmallOrderItem.consignee + "\n\n");
        esc.addText(mCmallOrderItem.mobile + "\n");

        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        //设置标准模型大小（仅对存储模型有效）
        esc.addSelectSizeOfModuleForQRCode((byte) 8);
        // The QR data is stored first and then printed, followed by four line feeds.
        esc.addStoreQRCodeData(mCmallOrderItem.qr_url);
        esc.addPrintQRCode();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        esc.addPrintAndLineFeed();
        
        /**
         * 获取发送指令数据
         */
        Vector<Byte> datas = esc.getCommand();
        // The command is a Vector of boxed bytes. It is unboxed to byte[] and Base64-encoded
        // because sendEscCommand takes the command as a String.
        Byte [] boxedBytes=datas.toArray(new Byte[datas.size()]);
        byte[] bytes= ArrayUtils.toPrimitive(boxedBytes);
        String base64Command = Base64.encodeToString(bytes,Base64.DEFAULT);
        boolean no_printer = true;
        boolean print_result = false;
        // Ports 0, 1 and 2 are queried in order with a 500 timeout. The first port that reports
        // status 0 gets the receipt, and the loop stops whether or not the send succeeds. A
        // RemoteException from the status query just moves on to the next port.
        for (int i = 0; i < 3; i++) {
            try {
                int status = mGpService.queryPrinterStatus(i, 500);
                if(status == 0) {
                    try {
                       int result = mGpService.sendEscCommand(i, base64Command);
                        // The result code is used as an index into the ERROR_CODE values. Any code
                        // other than SUCCESS shows the library's error text as a toast.
                        GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[result];
                        if (r != GpCom.ERROR_CODE.SUCCESS) {
                            Toast.makeText(mContext, GpCom.getErrorText(r), Toast.LENGTH_SHORT).show();
                            print_result = false;
                        } else {
                            print_result = true;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Set even when the send failed or threw, so the not-connected toast appears
                    // only when no port reported ready.
                    no_printer = false;
                    break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (no_printer) {
            Toast.makeText(mContext, "未连接打印机", Toast.LENGTH_SHORT).show();
            print_result = false;
        }
        return print_result;
    }
}
