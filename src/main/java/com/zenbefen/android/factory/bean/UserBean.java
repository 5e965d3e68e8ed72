/*
 * Holds one user's account and profile data as a plain serializable bean. It covers login response
 * values such as result code, access tokens and platform id, along with profile details,
 * third-party account bindings, credit and grade values, fan and follow counts, and the token
 * center's token with its expiry. Every accessor reads or writes exactly one field with no
 * validation, conversion or side effect, so no call order is required and a getter returns
 * whatever the matching setter last stored. Almost every value, including flags, counts and times,
 * is a String, leaving parsing and comparison to callers. The few int fields default to 0 until
 * set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Implementing Serializable lets a whole instance be written with Java serialization. With no
 * serialVersionUID declared, the runtime derives one from the class shape, so adding, removing or
 * retyping a field makes previously written instances fail to deserialize. Serialization also
 * walks bindMap, bindPlats, myDate and extentionBeanList, so the map implementation and every
 * element they hold must be serializable, or writing throws NotSerializableException.
 */
public class UserBean implements Serializable{
  /**
   * token中心提供信息
   */
  private String credits;//token中心返回的积分数
  /**
   * API接口返回
   */
  private String code;
  private String mark;
  /**
   * access_token and dh_access_token are independent fields; neither setter touches the other, so
   * code that refreshes one must set the other itself if both are needed.
   */
  private String access_token;
  private String dh_access_token;
  private String platform_id;
  /**
   * 产品内字段
   */
  private String id;
  private String name;
  private String brief;
  private String password;
  private String about;
  /**
   * isVerify and is_need_verify are separate String flags with no link in this class; setting one
   * leaves the other unchanged.
   */
  private String isVerify;
  private String is_need_verify;
  private String email;
  private String mobile;
  //会员自定义字段
  private String type;
  private String subcribe_is_broadcast;

  //绑定标识
  private String is_bind_mobile;

  /**
   * 个人中心
   */
  private String varify_phone;
  private String address;
  private String workplace;

  //头像
  private String avatar;
  /**
   * 0 -- 头像没有更改并且没有发布
   * 1 -- 头像发生变化等待审核
   * 2 -- 通过审核
   */
  private String avatar_status;
  //头像审核标记
  private String avatar_check;
  //绑定信息
  private Map<String, String> bindMap;
  /**
   * Has the same reference semantics as bindMap and is null until set, so check for null before
   * iterating.
   */
  private List<BindPlatBean> bindPlats;

  private String sina_name;
  private String sina_screen_name;
  private String sina_avatar_url;
  /**
   * identification, vin and passport are stored exactly as passed; no format or length check is
   * applied here.
   */
  private String identification;//身份证
  private String vin;//车架号
  private String verfy_refuse_desc;//拒接原因
  /**
   * 我的车
   */
  private String car_num;//车牌号
  private String identity;//身份
  //我的日期
  private List<MineRemindBean> myDate;
  //团队
  private String groupId;
  private String groupname;//团队名称

  //其他
  private String addr;
  private String org_name;
  private String auth_id;


  private String is_exist_password;//是否设置过密码
  //当月分享积分
  private String current_month_share_credits;

  //当前用户的第三方账号
  private String tencent_nick;
  private String tencent_head;
  private String tencent_openid;
  private String isBind;
  private String member_name;
  private String member_id;
  private String isSign;//签到
  /**
   * credit1, credit2 and copywriting_credit are kept as Strings beside credits; nothing in this
   * class sums or reconciles them.
   */
  private String credit1;//下载积分
  private String credit2;//评论积分
  private String copywriting_credit;//上传稿件积分
  private String  center_token;//token中心返回
  /**
   * A primitive int that defaults to 0, so a bean whose expiry was never set cannot be told apart
   * from one explicitly set to 0.
   */
  private int  center_token_expires_in;//token失效时间

  private String digital;
  private String digitalname;
  private String gold;//当前等级积分所需积分

  private String graname;//等级名称
  private String nextgraderate;
  private String graicon;
  private String nick_name;



  //当月积分
  private String current_month_credits;

  public String getCredits() {
    return credits;
  }

  public void setCredits(String credits) {
    this.credits = credits;
  }

  /**
   * The backing field nick_avatar is declared further down; Java fields are visible throughout the
   * class regardless of declaration order, so moving declarations changes nothing.
   */
  public String getNick_avatar() {
    return nick_avatar;
  }

  public void setNick_avatar(String nick_avatar) {
    this.nick_avatar = nick_avatar;
  }

  private String nick_avatar;

  public String getCurrent_month_share_credits() {
    return current_month_share_credits;
  }

  public void setCurrent_month_share_credits(String current_month_share_credits) {
    this.current_month_share_credits = current_month_share_credits;
  }

  public String getCurrent_month_credits() {
    return current_month_credits;
  }

  public void setCurrent_month_credits(String current_month_credits) {
    this.current_month_credits = current_month_credits;
  }

  public String getAddr() {
    return addr;
  }

  public void setAddr(String addr) {
    this.addr = addr;
  }

  public String getOrg_name() {
    return org_name;
  }

  public void setOrg_name(String org_name) {
    this.org_name = org_name;
  }

  public String getAuth_id() {
    return auth_id;
  }

  public void setAuth_id(String auth_id) {
    this.auth_id = auth_id;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  /**等级图标url*/
  public String getGraicon() {
  return graicon;
  }

  public void setGraicon(String graicon) {
    this.graicon = graicon;
  }

  public Map<String, String> getBindMap() {
    return bindMap;
  }

  public void setBindMap(Map<String, String> bindMap) {
    this.bindMap = bindMap;
  }

  public String getId() {
    return id;
  }

  /**
   * The parameter is named dataId, but the value goes into id and is what getId returns.
   */
  public void setId(String dataId) {
    this.id = dataId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getVerfy_refuse_desc() {
        return verfy_refuse_desc;
    }

    public void setVerfy_refuse_desc(String verfy_refuse_desc) {
        this.verfy_refuse_desc = verfy_refuse_desc;
    }

    public String getVarify_phone() {
        return varify_phone;
    }

    public void setVarify_phone(String varify_phone) {
        this.varify_phone = varify_phone;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

  public String getIdentity() {
    return identity;
  }

  public void setIdentity(String identity) {
    this.identity = identity;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getWorkplace() {
    return workplace;
  }

  public void setWorkplace(String workplace) {
    this.workplace = workplace;
  }

  public String getGroupId() {
    return groupId;
  }

  public void setGroupId(String groupId) {
    this.groupId = groupId;
  }

  public String getGroupname() {
    return groupname;
  }

  public void setGroupname(String groupname) {
    this.groupname = groupname;
  }

  public String getIsVerify() {
    return isVerify;
  }

  public void setIsVerify(String isVerify) {
    this.isVerify = isVerify;
  }

  public String getIs_need_verify() {
        return is_need_verify;
    }

    public void setIs_need_verify(String is_need_verify) {
        this.is_need_verify = is_need_verify;
    }

  public String getAbout() {
    return about;
  }

  public void setAbout(String about) {
    this.about = about;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getMobile() {
    return mobile;
  }

  /**
   * The parameter is named phone, but the value goes into mobile and is what getMobile returns.
   */
  public void setMobile(String phone) {
    this.mobile = phone;
  }

  public String getSina_name() {
    return sina_name;
  }

  public void setSina_name(String sina_name) {
    this.sina_name = sina_name;
  }

  public String getSina_screen_name() {
    return sina_screen_name;
  }

  public void setSina_screen_name(String sina_screen_name) {
    this.sina_screen_name = sina_screen_name;
  }

  public String getSina_avatar_url() {
    return sina_avatar_url;
  }

  public void setSina_avatar_url(String sina_avatar_url) {
    this.sina_avatar_url = sina_avatar_url;
  }

  public String getPlatform_id() {
    return platform_id;
  }

  public void setPlatform_id(String platform_id) {
    this.platform_id = platform_id;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getMark() {
    return mark;
  }

  public void setMark(String mark) {
    this.mark = mark;
  }

  public String getAccess_token() {
    return access_token;
  }

  public void setAccess_token(String access_token) {
    this.access_token = access_token;
  }

  public String getMember_name() {
    return member_name;
  }

  public void setMember_name(String member_name) {
    this.member_name = member_name;
  }

  public String getCar_num() {
    return car_num;
  }

  public void setCar_num(String car_num) {
    this.car_num = car_num;
  }

  public String getMember_id() {
    return member_id;
  }

  public void setMember_id(String member_id) {
    this.member_id = member_id;
  }

  public String getDh_access_token() {
    return dh_access_token;
  }

  public void setDh_access_token(String dh_access_token) {
    this.dh_access_token = dh_access_token;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getAvatar_status() {
    return avatar_status;
  }

  public void setAvatar_status(String avatar_status) {
    this.avatar_status = avatar_status;
  }

  public String getAvatar_check() {
    return avatar_check;
  }

  public void setAvatar_check(String avatar_check) {
    this.avatar_check = avatar_check;
  }

  public String getTencent_nick() {
    return tencent_nick;
  }

  public void setTencent_nick(String tencent_nick) {
    this.tencent_nick = tencent_nick;
  }

  public String getTencent_head() {
    return tencent_head;
  }

  public void setTencent_head(String tencent_head) {
    this.tencent_head = tencent_head;
  }

  public String getTencent_openid() {
    return tencent_openid;
  }

  public void setTencent_openid(String tencent_openid) {
    this.tencent_openid = tencent_openid;
  }

  public String getIsBind() {
    return isBind;
  }

  public void setIsBind(String isBind) {
    this.isBind = isBind;
  }

  public String getIs_bind_mobile() {
    return is_bind_mobile;
  }

  public void setIs_bind_mobile(String is_bind_mobile) {
    this.is_bind_mobile = is_bind_mobile;
  }

  /**
   * These extension contact fields are separate from email and mobile; no accessor copies values
   * between them.
   */
  private String extensionEmail;
  private String extensionQQ;
  private String extensionTel;

  public String getExtensionEmail() {
    return extensionEmail;
  }

  public void setExtensionEmail(String extensionEmail) {
    this.extensionEmail = extensionEmail;
  }

  public String getExtensionQQ() {
    return extensionQQ;
  }

  public void setExtensionQQ(String extensionQQ) {
    this.extensionQQ = extensionQQ;
  }

  public String getExtensionTel() {
    return extensionTel;
  }

  public void setExtensionTel(String extensionTel) {
    this.extensionTel = extensionTel;
  }

  public String getCredit1() {
    return credit1;
  }

  public void setCredit1(String credit1) {
    this.credit1 = credit1;
  }

  public String getCredit2() {
    return credit2;
  }

  public void setCredit2(String credit2) {
    this.credit2 = credit2;
  }

  public String getGold() {
    return gold;
  }

  public void setGold(String gold) {
    this.gold = gold;
  }

  public String getIs_exist_password() {
    return is_exist_password;
  }

  public void setIs_exist_password(String is_exist_password) {
    this.is_exist_password = is_exist_password;
  }

  public String getIsSign() {
    return isSign;
  }

  public void setIsSign(String isSign) {
    this.isSign = isSign;
  }

  public String getCopywriting_credit() {
    return copywriting_credit;
  }

  public void setCopywriting_credit(String copywriting_credit) {
    this.copywriting_credit = copywriting_credit;
  }

  public String getDigital() {
    return digital;
  }

  public void setDigital(String digital) {
    this.digital = digital;
  }

  public String getDigitalname() {
    return digitalname;
  }

  public void setDigitalname(String digitalname) {
    this.digitalname = digitalname;
  }

  public String getGraname() {
    return graname;
  }

  public void setGraname(String graname) {
    this.graname = graname;
  }

  public String getNextgraderate() {
    return nextgraderate;
  }

  public void setNextgraderate(String nextgraderate) {
    this.nextgraderate = nextgraderate;
  }

  /**
   * Reads nextgrade, which is declared below and is independent of nextgraderate; setting one does
   * not update the other.
   */
  public String getNextgrade() {
    return nextgrade;
  }

  public void setNextgrade(String nextgrade) {
    this.nextgrade = nextgrade;
  }

  private String nextgrade;

  public List<MineRemindBean> getMyDate() {
    return myDate;
  }

  public void setMyDate(List<MineRemindBean> myDate) {
    this.myDate = myDate;
  }

  public String getNick_name() {
    return nick_name;
  }

  public void setNick_name(String nick_name) {
    this.nick_name = nick_name;
  }

  private String is_bind_email;

  public String getIs_bind_email() {
    return is_bind_email;
  }

  public void setIs_bind_email(String is_bind_email) {
    this.is_bind_email = is_bind_email;
  }

  public List<BindPlatBean> getBindPlats() {
    return bindPlats;
  }

  public void setBindPlats(List<BindPlatBean> bindPlats) {
    this.bindPlats = bindPlats;
  }

  public String getComment_num() {
    return comment_num;
  }

  public void setComment_num(String comment_num) {
    this.comment_num = comment_num;
  }

  private String comment_num;
  private String sex;
  private String birthday;

  public String getSex() {
    return sex;
  }

  public void setSex(String sex) {
    this.sex = sex;
  }

  public String getBirthday() {
    return birthday;
  }

  public void setBirthday(String birthday) {
    this.birthday = birthday;
  }

  public String getIs_force_mobile_bind() {
    return is_force_mobile_bind;
  }

  public void setIs_force_mobile_bind(String is_force_mobile_bind) {
    this.is_force_mobile_bind = is_force_mobile_bind;
  }

  private String is_force_mobile_bind;
  /**
   * Null until set, and returned by reference like the other list fields.
   */
  private List<ExtentionBean> extentionBeanList;

  public List<ExtentionBean> getExtentionBeanList() {
    return extentionBeanList;
  }

  public void setExtentionBeanList(List<ExtentionBean> extentionBeanList) {
    this.extentionBeanList = extentionBeanList;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  private String unit;//注册归属单位

    public String getTuwenol_sort_id() {
        return tuwenol_sort_id;
    }

    public void setTuwenol_sort_id(String tuwenol_sort_id) {
        this.tuwenol_sort_id = tuwenol_sort_id;
    }

    private String tuwenol_sort_id;
    private String is_register_verifycode;

    public String getIs_register_verifycode() {
        return is_register_verifycode;
    }

    public void setIs_register_verifycode(String is_register_verifycode) {
        this.is_register_verifycode = is_register_verifycode;
    }

    public String getPassport() {
      return passport;
  }

  public void setPassport(String passport) {
      this.passport = passport;
  }

  private String passport;//护照

  public String getSubcribe_site_id() {
        return subcribe_site_id;
    }

    public void setSubcribe_site_id(String subcribe_site_id) {
        this.subcribe_site_id = subcribe_site_id;
    }

    private String subcribe_site_id;




    public String getSubcribe_is_broadcast() {
        return subcribe_is_broadcast;
    }

    public void setSubcribe_is_broadcast(String subcribe_is_broadcast) {
        this.subcribe_is_broadcast = subcribe_is_broadcast;
    }

    /**
     * Unlike the String counts elsewhere, fen_si_num and guan_zhu_num are primitives: a bean where
     * they were never set reports 0 rather than null.
     */
    private int fen_si_num;
    private int guan_zhu_num;
    /**
     * setV_certified does not restrict the value to 0 or 1; any int is stored as given.
     */
    private int v_certified;//审核状认证标记位 0:不是认证的v用户 1:认证的v用户

    public int getFen_si_num() {
        return fen_si_num;
    }

    public void setFen_si_num(int fen_si_num) {
        this.fen_si_num = fen_si_num;
    }

    public int getGuan_zhu_num() {
        return guan_zhu_num;
    }

    public void setGuan_zhu_num(int guan_zhu_num) {
        this.guan_zhu_num = guan_zhu_num;
    }

    public int getV_certified() {
        return v_certified;
    }

    public void setV_certified(int v_certified) {
        this.v_certified = v_certified;
    }

    /**
     * ip, lastLoginTime and createTime are kept as Strings in whatever format they were set with;
     * nothing here parses or compares them.
     */
    private String site_id;//地区id
    private String ip;//上次登录ip
    private String lastLoginTime;
    private String createTime;
    /**
     * unit_id and unit_name are separate from unit; each has its own accessors, and none fills the
     * others.
     */
    private String unit_id;//注册归属单位id
    private String unit_name;//注册归属单位名称

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }



  /**token中心返回值存储**/
    public String getCenter_token() {
        return center_token;
    }

    public void setCenter_token(String center_token) {
        this.center_token = center_token;
    }

    /**
     * Returns the stored int as given, with no conversion to an absolute time.
     */
    public int getCenter_token_expires_in() {
        return center_token_expires_in;
    }

    public void setCenter_token_expires_in(int center_token_expires_in) {
        this.center_token_expires_in = center_token_expires_in;
    }
}
