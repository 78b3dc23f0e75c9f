/*
 * Holds one user's profile, read from a string-keyed map, and can turn it back into a form map.
 * The map constructor runs populateFields, which copies each scalar field and then appends one
 * CorporateInfo per entry of the "corporates" list. parseCorporateIds can append more ids later
 * from text. getCorporateIdsText and parseCorporateIds use matching formats, so the "[3, 7]"
 * written by one is read back as ids 3 and 7 by the other. Status checks such as isSocialLogin and
 * needsIdValidation compare stored strings with enum constant names.
 */
package com.garrovia.mainApp.data.bean;

import android.text.TextUtils;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;

/**
 * Data model for a parsed user
 */

public class User implements Serializable {
  /**
   * isSocialLogin compares the stored loginSource string with these constant names, so renaming a
   * constant changes which logins count as social.
   */
  public enum LoginSource {
    local, google, line, facebook
  }
    public enum PaymentMethod {
        PHONE, EzPay, NONE
    }

  /**
   * needsIdValidation compares the raw idValidation string with these names; no enum value is
   * stored on the user.
   */
  public enum IdValidation {
    NONE, REQUIRED, SUBMITTED, DONE
  }

  private String email, contactEmail;
  /**
   * populateFields never sets remainPoints, so it stays 0 until setRemainPoints is called.
   */
  private long userId, remainPoints = 0;
  private String surname, givenName, createDate, description, address, workAddress,
      invoiceAddress, licenseNumber, modified, avatar, phone, ubn, businessName,
      adminUpdated, carrierType, userUpdated, carrierNum, message, topic, idValidation;
  private int loveCode;
  private boolean sms, verified;
    /**
     * Created empty with the object and only ever appended to, by populateCorporates and by
     * parseCorporateIds. Ids from both sources accumulate, and duplicates are kept.
     */
    private List<CorporateInfo> corporateInfoList = new ArrayList<CorporateInfo>();
  /**
   * Holds the raw source string, which isSocialLogin matches exactly, case included.
   */
  private String loginSource;

  public String getTopic() {
    return topic;
  }

  public String getUbn() {
    return ubn;
  }

  public long getUserId() {
    return userId;
  }

  public String getUserUpdated() {
    return userUpdated;
  }

  public String getWorkAddress() {
    return workAddress;
  }

  /**
   * Relies on getCorporateIdsText returning the empty string exactly when the corporate list is
   * empty, so one entry is enough to make this true.
   */
  public boolean hasCorporateIds() {
    String corporateIdsText = getCorporateIdsText();
    return !corporateIdsText.equals("");
  }

  /**
   * None of the six fields may be null, since trim() is called on each. A field of only spaces
   * counts as empty, so phone "  " makes the profile incomplete.
   */
  public boolean isProfileComplete() {
    if (!TextUtils.isEmpty(getEmail().trim()) &&
            !TextUtils.isEmpty(getContactEmail().trim()) &&
            !TextUtils.isEmpty(getSurname().trim()) &&
            !TextUtils.isEmpty(getGivenName().trim()) &&
            !TextUtils.isEmpty(getPhone().trim()) &&
            !TextUtils.isEmpty(getInvoiceAddress().trim()))
      return true;
    return false;
  }

  public boolean isSms() {
    return sms;
  }

  /**
   * Case-sensitive: "google" gives true, while "Google", "local" or any unknown source gives
   * false. The source must be non-null.
   */
  public boolean isSocialLogin() {
        String loginSource = getLoginSource();
        if (!loginSource.equals(LoginSource.google.name()) &&
            !loginSource.equals(LoginSource.line.name()) &&
            !loginSource.equals(LoginSource.facebook.name()))
            return false;
            return true;
        }

  public boolean isVerified() {
    return verified;
  }

  /**
   * The keys match those read by populateFields, so a map built here uses the names the
   * constructor expects. loveCode goes in as an Integer. id, avatar, sms, verified, loginSource
   * and the corporate list are left out.
   */
  public HashMap<String, Object> toFormMap() {
    HashMap<String, Object> map = new HashMap<>();
    map.put("givenName", getGivenName());
    map.put("surname", getSurname());
    map.put("email", getEmail());
        String description = getDescription();
        map.put("description", description);
    map.put("address", getAddress());
    map.put("workAddress", getWorkAddress());
    map.put("licenseNumber", getLicenseNumber());
    map.put("phone", getPhone());
    map.put("contactEmail", getContactEmail());
    map.put("invoiceAddress", getInvoiceAddress());
    map.put("ubn", getUbn());
    map.put("businessName", getBusinessName());
    map.put("carrierType", getCarrierType());
    map.put("carrierNum", getCarrierNum());
    map.put("loveCode", getLoveCode());
    return map;
  }

  /**
   * Overwrites every field it reads, but the corporate list is added to rather than replaced, so
   * calling it twice doubles the corporate entries.
   */
  private void populateFields(Map<String, Object> data) {
    // Numeric values are read as doubles and cast, truncating toward zero, so 12345.0 becomes
    // 12345. loveCode below is handled the same way.
    userId = (long) AppUtils.getDouble(data, "id");
    email = AppUtils.getString(data, "email");
    contactEmail = AppUtils.getString(data, "contactEmail");
    surname =AppUtils.getString(data, "surname");
    givenName = AppUtils.getString(data, "givenName");
    createDate = AppUtils.getString(data, "created");
    description = AppUtils.getString(data, "description");
    modified = AppUtils.getString(data, "modified");
    licenseNumber = AppUtils.getString(data, "licenseNumber");
    address = AppUtils.getString(data, "address");
    workAddress = AppUtils.getString(data, "workAddress");
    invoiceAddress = AppUtils.getString(data, "invoiceAddress");
    avatar = AppUtils.getString(data, "avatar");
    phone = AppUtils.getString(data, "phone");
    sms = AppUtils.getBoolean(data, "sms");
    verified = AppUtils.getBoolean(data, "verified");
    ubn = AppUtils.getString(data, "ubn");
    businessName = AppUtils.getString(data, "businessName");
    adminUpdated = AppUtils.getString(data, "adminUpdated");
    loveCode = (int) AppUtils.getDouble(data, "loveCode");
    carrierType = AppUtils.getString(data, "carrierType");
    userUpdated = AppUtils.getString(data, "userUpdated");
    carrierNum = AppUtils.getString(data, "carrierNum");
    message = AppUtils.getString(data, "message");
    topic = AppUtils.getString(data, "topic");
    loginSource = AppUtils.getString(data, "loginSource");
    // The value is read from the key "idValidated", not "idValidation".
    idValidation = AppUtils.getString(data, "idValidated");
    // Runs last, after all scalar fields are set.
    populateCorporates(data);
  }

  private void populateCorporates(Map<String, Object> data) {
        List<Object> corporates = AppUtils.getList(data, "corporates");
    try {
      // The raw cast lets each element be used as a Map with no compile-time check. Any exception
      // in the loop ends it, and entries added before that point are kept.
      for (Map c : (List<Map>) (List) corporates) {
        CorporateInfo corporateInfo = new CorporateInfo(c);
        corporateInfoList.add(corporateInfo);
      }
    } catch (Exception e) {
    }
  }

  public User() {
  }

  /**
   * Only the fields read by populateFields are set; remainPoints keeps its default of 0.
   */
  public User(Map<String, Object> data) {
    populateFields(data);
  }


  public void setAddress(String address) {
    this.address = address;
  }

  public void setAdminUpdated(String adminUpdated) {
    this.adminUpdated = adminUpdated;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setBusinessName(String businessName) {
    this.businessName = businessName;
  }

  public void setCarrierNum(String carrierNum) {
    this.carrierNum = carrierNum;
  }

  public void setCarrierType(String carrierType) {
    this.carrierType = carrierType;
  }

  public void setContactEmail(String contactEmail) {
    this.contactEmail = contactEmail;
  }

  /**
   * Parse a JSON object or a comma separated string of corporate ids
   * and add them to the corporate list
   *
   * @param corporateIds text holding the corporate ids
   */
  public void parseCorporateIds(String corporateIds) {
        // All spaces are removed first, so "[3, 7]" becomes "[3,7]". If the result is empty,
        // nothing is added.
        String trimmedStr = corporateIds.replace(" ","");
        if (!trimmedStr.isEmpty()) {
      try {
        // A JSON object is tried first: {"numbers":[3,7]} adds ids 3 and 7. An entry that is not
        // an int is logged and skipped, and the loop goes on.
        JSONObject jObject = new JSONObject(trimmedStr);
        JSONArray corporateArray = jObject.optJSONArray("numbers");

        final int length = corporateArray.length();
        for (int i = 0; i < length; i++) {
          try {
            int cid = corporateArray.getInt(i);
                        CorporateInfo cinfo = new CorporateInfo(cid);
            corporateInfoList.add(cinfo);
          } catch (NumberFormatException | JSONException e) {
            Log.e("UserModel", e.toString());
          }
        }
      } catch (JSONException e) {
        // Non-json string
        if (trimmedStr.contains("[")) {
          // A bare JSON array also ends up in this branch. Brackets are stripped, so "[3,7]"
          // becomes "3,7".
          trimmedStr = trimmedStr.replace("[", "");
        }
        if (trimmedStr.contains("]")) {
          trimmedStr = trimmedStr.replace("]", "");
        }

        // With commas, each piece is parsed separately: "3,x,7" adds 3 and 7 and logs one failure
        // for "x". Without a comma, the whole string must be one integer, such as "12".
        if (trimmedStr.contains(",")) {
          String[] list = trimmedStr.split(",");
          for (final String corporateId : list) {
            try {
                            // Integer.parseInt throws for values outside the int range, so an id
                            // above 2147483647 is logged and not added.
                            Integer cid = Integer.parseInt(corporateId);
                            CorporateInfo cinfo = new CorporateInfo(cid);
              corporateInfoList.add(cinfo);
            } catch (NumberFormatException ee) {
              Log.e("UserModel", ee.toString());
            }
          }
        } else {
          try {
                        Integer cid = Integer.parseInt(trimmedStr);
                        CorporateInfo cinfo = new CorporateInfo(cid);
            corporateInfoList.add(cinfo);
          } catch (NumberFormatException ee) {
            Log.e("UserModel", ee.toString());
          }
        }
      }
    }
  }

  public void setCreateDate(String createDate) {
    this.createDate = createDate;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public void setGivenName(String givenName) {
    this.givenName = givenName;
  }

  public void setInvoiceAddress(String invoiceAddress) {
    this.invoiceAddress = invoiceAddress;
  }

    /**
     * REQUIRED and NONE count as needing validation; SUBMITTED and DONE do not. The idValidation
     * string must be non-null.
     */
    public boolean needsIdValidation() {
        if (idValidation.equals(IdValidation.REQUIRED.name()) ||
                idValidation.equals(IdValidation.NONE.name()))
            return true;
        return false;
    }

  public void setLicenseNumber(String licenseNumber) {
    this.licenseNumber = licenseNumber;
  }

  /**
   * Formats the ids with Arrays.toString: ids 3 and 7 give "[3, 7]", a form parseCorporateIds
   * reads back. An empty list gives "" rather than "[]".
   */
  public String getCorporateIdsText() {
        String corporateIdsText;
        if (corporateInfoList.size() <= 0)
            return "";
        else {
            List<Long> corporateIds = new ArrayList<>();
            for (CorporateInfo corporate : corporateInfoList) {
                corporateIds.add(Long.valueOf(corporate.getCorporate()));
            }
      corporateIdsText = Arrays.toString(corporateIds.toArray());
    }

    return corporateIdsText;
  }

  public void setLoginSource(String loginSource) {
    this.loginSource = loginSource;
  }

  public String getAddress() {
    return address;
  }

  public void setLoveCode(int loveCode) {
    this.loveCode = loveCode;
  }

  public String getAdminUpdated() {
    return adminUpdated;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setModified(String modified) {
    this.modified = modified;
  }

  public String getBusinessName() {
    return businessName;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getCarrierNum() {
    return carrierNum;
  }

  public void setRemainPoints(long remainPoints) {
    this.remainPoints = remainPoints;
  }

  public String getCarrierType() {
    return carrierType;
  }

  public void setSms(boolean sms) {
    this.sms = sms;
  }

  public String getContactEmail() {
    return contactEmail;
  }

  public void setSurname(String surname) {
    this.surname = surname;
  }

  /**
   * Builds a new list on every call, so changing the result does not affect the user.
   */
  public List<Long> getCorporateIds() {
    List<Long> list = new ArrayList<>();
    for (CorporateInfo corporate : corporateInfoList) {
            list.add(Long.valueOf(corporate.getCorporate()));
    }
    return list;
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }

  /**
   * Returns the live list itself, so adding to it or clearing it changes this user's corporate
   * entries directly.
   */
  public List<CorporateInfo> getCorporateInfoList() {
    return corporateInfoList;
  }

  public void setUbn(String ubn) {
    this.ubn = ubn;
  }

  public void setUserId(long userId) {
    this.userId = userId;
  }

  public String getCreateDate() {
    return createDate;
  }

  public void setUserUpdated(String userUpdated) {
    this.userUpdated = userUpdated;
  }

  public String getDescription() {
    return description;
  }

  public void setVerified(boolean verified) {
    this.verified = verified;
  }

  public String getEmail() {
    return email;
  }

  public void setWorkAddress(String workAddress) {
    this.workAddress = workAddress;
  }

  public String getGivenName() {
    return givenName;
  }

  public String getIdValidation() {
    return idValidation;
  }

  public String getInvoiceAddress() {
    return invoiceAddress;
  }

  public String getLicenseNumber() {
    return licenseNumber;
  }

  public String getLoginSource() {
    return loginSource;
  }

  /**
   * loginSource is not part of this text.
   */
  @Override
  public String toString() {
    return "User{" +
        "email='" + email + '\'' +
        ", contactEmail='" + contactEmail + '\'' +
        ", userId=" + userId +
        ", surname='" + surname + '\'' +
        ", givenName='" + givenName + '\'' +
        ", createDate='" + createDate + '\'' +
        ", description='" + description + '\'' +
        ", address='" + address + '\'' +
        ", workAddress='" + workAddress + '\'' +
        ", invoiceAddress='" + invoiceAddress + '\'' +
        ", licenseNumber='" + licenseNumber + '\'' +
        ", modified='" + modified + '\'' +
        ", avatar='" + avatar + '\'' +
        ", phone='" + phone + '\'' +
        ", sms=" + sms +
        ", verified=" + verified +
        ", remainPoints=" + remainPoints +
        ", corporateInfoList=" + corporateInfoList +
        ", ubn='" + ubn + '\'' +
        ", businessName='" + businessName + '\'' +
        ", adminUpdated='" + adminUpdated + '\'' +
        ", loveCode=" + loveCode +
        ", carrierType='" + carrierType + '\'' +
        ", userUpdated='" + userUpdated + '\'' +
        ", carrierNum='" + carrierNum + '\'' +
        ", message='" + message + '\'' +
        ", topic='" + topic + '\'' +
        ", idValidation='" + idValidation + '\'' +
        '}';
  }

  public int getLoveCode() {
    return loveCode;
  }

  public String getMessage() {
    return message;
  }

  public String getModified() {
    return modified;
  }

  public String getPhone() {
    return phone;
  }

  public long getRemainPoints() {
    return remainPoints;
  }

  public String getSurname() {
    return surname;
  }
}
