/*
 * Tracks where a user is in the ride flow, together with the scooter, trip and coordinates of the
 * current ride. userStateFromCode and userStateToCode map ride states to and from small integer
 * codes, so a state can be stored as a number and restored. Both constructors set the same
 * defaults: -1 for scooter id, trip id and trip price, the epoch for start time, zero for all
 * coordinates, and the idle state. copyFrom overwrites most ride fields from another instance but
 * keeps this one's user id.
 */
package com.garrovia.mainApp.data.bean;

import com.google.android.gms.maps.model.LatLng;

import java.util.Date;

/**
 * Model data for capturing user riding status
 */
public class UserRideStatus {
  public enum UserState {
    user_idle,
    user_select_scooter,
    user_reserved,
    user_riding,
    user_taking_photo,
    user_payment_reviewing,
    user_select_nearby_scooter,
    user_reserved_nearby,
    user_select_nearby_corporate_scooter,
    user_search_by_destination
  }

    /**
     * Codes 1 to 9 map to the states that follow user_idle, in declaration order. 0, negative
     * numbers and anything above 9 fall back to user_idle, so 3 gives user_riding and 42 gives
     * user_idle.
     */
    public static UserState userStateFromCode(int code) {
        UserState state = UserState.user_idle;
        switch (code) {
            case 1:
                state = UserState.user_select_scooter;
                break;
            case 2:
                state = UserState.user_reserved;
                break;
            case 3:
                state = UserState.user_riding;
                break;
            case 4:
                state = UserState.user_taking_photo;
                break;
            case 5:
                state = UserState.user_payment_reviewing;
                break;
            case 6:
                state = UserState.user_select_nearby_scooter;
                break;
            case 7:
                state = UserState.user_reserved_nearby;
                break;
            case 8:
                state = UserState.user_select_nearby_corporate_scooter;;
                break;
            case 9:
                state = UserState.user_search_by_destination;
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * Inverse of userStateFromCode: userStateFromCode(userStateToCode(s)) returns s for every
     * state, and user_idle has no case so it stays 0. The state must be non-null, because a switch
     * on a null enum throws NullPointerException.
     */
    public static int userStateToCode(UserState state) {
        int code = 0;;
        switch (state) {
            case user_select_scooter:
                code = 1;
                break;
            case user_reserved:
                code = 2;
                break;
            case user_riding:
                code = 3;
                break;
            case user_taking_photo:
                code = 4;
                break;
            case user_payment_reviewing:
                code = 5;
                break;
            case user_select_nearby_scooter:
                code = 6;
                break;
            case user_reserved_nearby:
                code = 7;
                break;
            case user_select_nearby_corporate_scooter:
                code = 8;
                break;
            case user_search_by_destination:
                code = 9;
                break;
            default:
                break;
        }
        return code;
    }

    // current user id
  private String userId;

  // User state
  private UserState userState = UserState.user_idle;

  // scooter information
  private long scooterId;
  private String scooterPlate;

  // trip information
  private Date startTime;
  private long tripId;

  private double startLng;
  private double startLat;
  private double destLng;
  private double destLat;
  private double distKm;
    private double tripPrice;

  /**
   * Starts as true, and both constructors set it to true again.
   */
  private boolean engineOff = true;
  private String destPostalCode = "";

  public UserRideStatus(User user) {
    // A user with id 42 gives "42"; a null user gives "-1".
    this.userId = user != null? "" + user.getUserId() : "-1";

    // scooter information
    this.scooterId = -1;
    this.scooterPlate = "";

    // new Date(0) is the epoch. It serves as the start time before any ride, together with tripId
    // -1.
    this.startTime = new Date(0);
    this.tripId = -1;

    this.userState = UserState.user_idle;
    this.startLng = 0;
    this.startLat = 0;
    this.destLng = 0;
    this.destLat = 0;
    this.distKm = 0;
      this.tripPrice = -1;

    this.engineOff = true;
    this.destPostalCode = "";
  }

  /**
   * Uses the same defaults as the User constructor and stores the id string as given, including
   * null.
   */
  public UserRideStatus(String id) {
    this.userId = id;

    // scooter information
    this.scooterId = -1;
    this.scooterPlate = "";

    this.startTime = new Date(0);
    this.tripId = -1;

    this.userState = UserState.user_idle;
    this.startLng = 0;
    this.startLat = 0;
    this.destLng = 0;
    this.destLat = 0;
    this.distKm = 0;
      this.tripPrice = -1;

    this.engineOff = true;
    this.destPostalCode = "";
  }

  public void setStartTime(Date startTime) {
    this.startTime = startTime;
  }

  public void setTripId(long tripId) {
    this.tripId = tripId;
  }

    public void setTripPrice(double price) { this.tripPrice = price; }

  public void setUserState(UserState userState) {
    this.userState = userState;
  }

  public LatLng getStartLatLng() { return new LatLng(startLat, startLng); }

  /**
   * Copies scooter, trip, state, coordinates, engine flag and postal code from r, while userId,
   * distKm and tripPrice keep this object's values. startTime becomes the same Date object r
   * holds, so changing that Date affects both objects.
   */
  public void copyFrom(UserRideStatus r) {
    this.scooterId = r.getScooterId();
    this.scooterPlate = r.getScooterPlate();

    this.startTime = r.getStartTime();
    this.tripId = r.getTripId();

    this.userState = r.getUserState();
    this.startLng = r.getStartLng();
    this.startLat = r.getStartLat();
    this.destLng = r.getDestLng();
    this.destLat = r.getDestLat();
    this.engineOff = r.isEngineOff();
    this.destPostalCode = r.getDestPostalCode();
  }

  public LatLng getDestLatLng() { return new LatLng(destLat, destLng); }

  public double getDestLat() { return destLat; }

  public double getDestLng() {
    return destLng;
  }

  public String getDestPostalCode() {
    return destPostalCode;
  }

  public double getDistKm() {
    return distKm;
  }

  public long getScooterId() {
    return scooterId;
  }

  public String getScooterPlate() { return scooterPlate; }

  public double getStartLat() {
    return startLat;
  }

  public double getStartLng() {
    return startLng;
  }

  public Date getStartTime() { return startTime; }

  public long getTripId() {
    return this.tripId;
  }

    public double getTripPrice() {
        return this.tripPrice;
    }

  public String getUserId() {
    return this.userId;
  }

  public UserState getUserState() {
    return this.userState;
  }

  /**
   * True while the user is reserved, reserved nearby or riding. Taking a photo and payment review
   * do not count as an active trip.
   */
  public boolean isInActiveTrip() {
    return getUserState() == UserState.user_riding || getUserState() == UserState.user_reserved ||
        getUserState() == UserState.user_reserved_nearby;
  }

  public boolean isEngineOff() { return this.engineOff; }

  public void setDestLat(double destLat) {
    this.destLat = destLat;
  }

  public void setDestLng(double destLng) {
    this.destLng = destLng;
  }

  public void setDistKm(double distKm) {
    this.distKm = distKm;
  }

  @Override
  public String toString() {
    return "UserRideStatus{" +
        "mUserId='" + userId + '\'' +
        ", mUserState=" + userState +
        ", mScooterId=" + scooterId +
        ", mScooterPlate=" + scooterPlate +
        ", mStartTime=" + startTime +
        ", mTripId=" + tripId +
        ", mStartLat=" + startLat +
        ", mStartLng=" + startLng +
        ", mDestLat=" + destLat +
        ", mDestLng=" + destLng +
        ", mDistKm=" + distKm +
        ", mTripPrice=" + tripPrice +
        ", mIsEngineOff=" + engineOff +
        ", mDestPostalCode=" + destPostalCode +
        '}';
  }

  public void setEngineOff(boolean engineOff) {
    this.engineOff = engineOff;
  }

  /**
   * A null argument leaves that point's stored coordinates unchanged, so setLatLngs(null, dest)
   * updates only the destination.
   */
  public void setLatLngs(LatLng start, LatLng dest) {
    if (start != null) {
      this.startLat = start.latitude;
      this.startLng = start.longitude;
    }
    if (dest != null) {
      this.destLat = dest.latitude;
      this.destLng = dest.longitude;
    }
  }

  public void setScooterId(long scooterId) {
    this.scooterId = scooterId;
  }

  public void setScooterPlate(String scooterPlate) {
    this.scooterPlate = scooterPlate;
  }

  public void setStartLat(double startLat) {
    this.startLat = startLat;
  }

  public void setStartLng(double startLng) {
    this.startLng = startLng;
  }
}
