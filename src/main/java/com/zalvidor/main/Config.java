/*
 * Holds app settings read from the assets file config.xml and shares them through one lazily
 * created instance. parseXml walks the document with a pull parser. It copies attributes of the
 * root element and the text of known child elements into fields, ignores unknown tags, and leaves
 * defaults in place for any field no tag sets. Getters expose the values. The two setters let the
 * application overwrite the sub agent and sub package IDs after parsing, as BaseApplication does
 * with a HumeSDK channel.
 */
package com.zalvidor.main;

import android.content.Context;

import com.zalvidor.commonlib.utils.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Config {

    private static Config instance = null;
    /**
     * Every ClientVersion element is appended in document order, while clientVersionUrl keeps only
     * the last one.
     */
    private ArrayList<String> clientVersionUrlList = new ArrayList<>();
    private String clientVersionUrl = "";
    private String userProtocol = "";
    private String subAgentId = "";
    private String oem = "";
    private boolean isMulti = false;
    private boolean showContactUsBtn = true;
    private boolean requestFloatingWindowPermission = false;

    private int skin = 0;
    private String bgImage = "st_bg2";
    private String copyright = "审批文号：新广出审[2018]2069号 ISBN 978-7-498-05386-2 著作权人：示例工作室";

    private String privacy = "";

    private String subPackageId = "0";

    private String umengKey = "";
    private String umengChannel = "";

    private String reyunKey = "";

    private boolean useYidun = false;

    private String useDouyin = "0"; // 0既不使用子包，也不使用广告代理渠道； 1：使用广告代理渠道； 2：使用子包ID渠道

    private Config() {}

    /**
     * Creates the instance on the first call, and later calls return the same object, so values
     * set by parseXml or the setters are seen by every caller.
     */
    public static Config getInstance() {
        if (instance == null) {
            instance = new Config();
        }
        return instance;
    }

    public String getCopyRight() {
        return this.copyright;
    }

    public String getClientVersionURL() {
        return this.clientVersionUrl;
    }

    /**
     * Returns "" when index is at or past the end; for example, index 2 with two URLs gives "".
     */
    public String getClientVersionURL(int index) {
        if (clientVersionUrlList.size() > index) {
            return clientVersionUrlList.get(index);
        }
        return "";
    }

    public int getClientVersionUrlNum() {
        return clientVersionUrlList.size();
    }

    public String getUserProtocol() {
        return this.userProtocol;
    }

    public String getSubAgentID() {
        return this.subAgentId;
    }

    public boolean isMulti() {
        return this.isMulti;
    }

    public boolean showContactUsBtn() {
        return this.showContactUsBtn;
    }

    public boolean isRequestFloatingWindowPermission() {
        return this.requestFloatingWindowPermission;
    }

    public String getOem() {
        return this.oem;
    }

    public int getSkin() {
        return this.skin;
    }

    public String getBgImage() {
        return this.bgImage;
    }

    public String getPrivacy() {
        return this.privacy;
    }

    public String getSubPackageId() {
        return this.subPackageId;
    }

    public String getUmengKey() {
        return this.umengKey;
    }

    public String getUmengChannel() {
        return this.umengChannel;
    }

    public String getReyunKey() {
        return this.reyunKey;
    }

    public boolean isUseYidun(){
        return this.useYidun;
    }

    public void setSubAgentId(String subAgentId)
    {
        this.subAgentId = subAgentId;
    }


    public void setSubPackageId(String subPackageId)
    {
        this.subPackageId = subPackageId;
    }

    public String getUseDouyin() {
        return this.useDouyin;
    }

    public void parseXml(Context context) {
        if (context != null) {
            // Clearing first stops a repeated call from duplicating ClientVersion URLs. No other
            // field is reset, so a tag missing on a later parse leaves the earlier value.
            clientVersionUrlList.clear();
            // try-with-resources closes the asset stream even when parsing fails. A missing file
            // or malformed XML lands in the catch below, and fields keep whatever was set before
            // the failure.
            try (InputStream inputstream = context.getAssets().open("config.xml")) {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = factory.newPullParser(); // 使用pull解析
                xmlPullParser.setInput(inputstream, "UTF-8");
                int event = xmlPullParser.getEventType(); // 获得事件类型
                // nextText moves the parser onto the element's END_TAG, so the next call to next
                // continues after that element.
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_DOCUMENT:

                            break;
                        case XmlPullParser.START_TAG:
                            String name = xmlPullParser.getName(); // 获得当前节点的名称
                            // Root attributes override the defaults only when present, and only
                            // "1" means true, so showContactUsBtn="0" and showContactUsBtn="yes"
                            // both give false.
                            if (name.equals("root")) {
                                String isMulti = xmlPullParser.getAttributeValue(null, "isMulti");
                                if (isMulti != null) {
                                    this.isMulti = isMulti.equals("1");
                                }

                                String showContactUsBtn = xmlPullParser.getAttributeValue(null, "showContactUsBtn");
                                if (showContactUsBtn != null){
                                    this.showContactUsBtn = showContactUsBtn.equals("1");
                                }

                                String requestFloatingWindowPermission = xmlPullParser.getAttributeValue(null, "requestFloatingWindowPermission");
                                if (requestFloatingWindowPermission != null){
                                    this.requestFloatingWindowPermission = requestFloatingWindowPermission.equals("1");
                                }

                                String oem = xmlPullParser.getAttributeValue(null, "oem");
                                // Unlike the boolean flags, oem is reset to empty when the
                                // attribute is absent.
                                this.oem = oem == null ? "" : oem;
                            } else if (name.equals("ClientVersion")) {
                                this.clientVersionUrl = xmlPullParser.nextText();
                                clientVersionUrlList.add(this.clientVersionUrl);
                            }  else if (name.equals("UserProtocol")) {
                                // 应用协议要去掉前后的回车
                                this.userProtocol = xmlPullParser.nextText().trim();
                            } else if (name.equals("SubAgentID")) {
                                // ClientVersion and SubAgentID text is stored untrimmed, unlike
                                // most other tags.
                                this.subAgentId = xmlPullParser.nextText();
                            } else if (name.equals("Skin")) {
                                String skinName = xmlPullParser.nextText();
                                if (skinName != null && !skinName.isEmpty()) {
                                    // A non-numeric Skin text makes parseInt throw; the catch logs
                                    // it, and elements after it are not read.
                                    this.skin = Integer.parseInt(skinName);
                                }
                            } else if (name.equals("BgImage")) {
                                String bgImageName = xmlPullParser.nextText();
                                if (bgImageName != null && !bgImageName.isEmpty()) {
                                    this.bgImage = bgImageName;
                                } else {
                                    // Empty text restores the default background name.
                                    this.bgImage = "st_bg2";
                                }
                            } else if (name.equals("Privacy")) {
                                // 协议要去掉前后的回车
                                this.privacy = xmlPullParser.nextText().trim();
                            } else if (name.equals("SubPackageId")) { // 子包id
                                this.subPackageId = xmlPullParser.nextText().trim();
                            } else if (name.equals("UMKey")) { // 友盟key
                                this.umengKey = xmlPullParser.nextText().trim();
                            } else if(name.equals("UMChannel")){ // 友盟channel
                                this.umengChannel = xmlPullParser.nextText().trim();
                            } else if(name.equals("ReyunKey")){ // 热云key
                                this.reyunKey = xmlPullParser.nextText().trim();
                            } else if(name.equals("UseYidun")) { // 是否使用易盾
                                // Any trimmed text other than "1", including an empty element,
                                // turns Yidun off.
                                this.useYidun = xmlPullParser.nextText().trim().equals("1");
                            } else if(name.equals("UseDouyin")){
                                this.useDouyin = xmlPullParser.nextText().trim();
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                        default:
                            break;
                    }
                    event = xmlPullParser.next(); // 获得下一个事件类型
                }
            } catch (Exception e) {
                LogUtil.printExceptionInfo(e);
            }
        }
    }
}
