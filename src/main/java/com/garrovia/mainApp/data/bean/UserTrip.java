/*
 * Holds one user trip read from a string-keyed map: ids, start and end points, distance, times,
 * amounts, plate and payment details. populateFields keeps each timestamp twice, as the raw string
 * and as a Date parsed by AppUtils.parseDate. The route image file does not come from the data and
 * is set only through setRouteImageFile. The payment checks upper-case the stored strings before
 * comparing them, so they ignore case.
 */
package com.garrovia.mainApp.data.bean;

import com.google.maps.model.LatLng;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import app.util.AppUtils;

/**
 * Data model for a user trip
 */
public class UserTrip implements Serializable {
  private long tripId, scooter, user, distance;
  private Date startedDate, endedDate, updatedDate;
  private double price, paid, total, discount;
  private String started, ended, updated;
  /**
   * These use the LatLng class from com.google.maps.model, not the Android maps LatLng that
   * UserRideStatus uses.
   */
  private LatLng beginPoint, finishPoint;
  private String postal, plate, paymentStatus, paymentType, note;
  private File routeImageFile;

  public UserTrip() {
  }

  public UserTrip(Map<String, Object> data) {
    populateFields(data);
  }

  private void populateFields(Map<String, Object> data) {
    // Ids and distance are read as doubles and cast to long, truncating toward zero, so a distance
    // of 1520.7 becomes 1520.
    tripId = (long) AppUtils.getDouble(data, "id");
    scooter = (long) AppUtils.getDouble(data, "scooter");
    user = (long) AppUtils.getDouble(data, "user");

    // Each point is a nested map with "lat" and "lng" keys, read through AppUtils.getMap and then
    // AppUtils.getDouble.
    Map<String, Object> begin = AppUtils.getMap(data, "beginPoint");
    double lat = AppUtils.getDouble(begin, "lat");
    double lng = AppUtils.getDouble(begin, "lng");

    beginPoint = new LatLng(lat, lng);

    Map<String, Object> finish = AppUtils.getMap(data, "finishPoint");
    lat = AppUtils.getDouble(finish, "lat");
    lng = AppUtils.getDouble(finish, "lng");
    finishPoint = new LatLng(lat, lng);

    postal = AppUtils.getString(data, "postal");

    distance = (long) AppUtils.getDouble(data, "distance");
    started = AppUtils.getString(data, "started");
    ended = AppUtils.getString(data, "ended");
    startedDate = AppUtils.parseDate(started);
    endedDate = AppUtils.parseDate(ended);

    price = AppUtils.getDouble(data, "price");
    paid = AppUtils.getDouble(data, "paid");
    total = AppUtils.getDouble(data, "total");
    discount = AppUtils.getDouble(data, "discount");

    plate = AppUtils.getString(data, "plate");
    updated = AppUtils.getString(data, "updated");
    updatedDate = AppUtils.parseDate(updated);

    paymentStatus = AppUtils.getString(data, "paymentStatus");
    // The payment type is read from the "type" key, not "paymentType".
    paymentType = AppUtils.getString(data, "type");

    note = AppUtils.getString(data, "note");
  }

  public LatLng getBeginPoint() {
    return beginPoint;
  }

  public long getDistance() {
    return distance;
  }

  public Date getEndedDate() {
    return endedDate;
  }

  public String getNote() {
    return note;
  }

  public String getPlate() {
    return plate;
  }

  public double getPrice() {
    return price;
  }

  public File getRouteImageFile() {
    return routeImageFile;
  }

  public long getScooter() {
    return scooter;
  }

  public Date getStartedDate() {
    return startedDate;
  }

  public double getTotal() {
    return total;
  }

  public long getTripId() {
    return tripId;
  }

  public Date getUpdatedDate() {
    return updatedDate;
  }

    /**
     * An exact match that ignores case, so "fine" and "Fine" both give true. paymentType must be
     * non-null.
     */
    public boolean isFine() {
        return paymentType.toUpperCase().equals("FINE");
    }

    public boolean isRegistration() {
        return paymentType.toUpperCase().equals("REGISTRATION");
    }

  /**
   * A substring match after upper-casing, so "success", "PAYMENT_SUCCESS" and "SUCCESSFUL" all
   * count as successful. paymentStatus must be non-null.
   */
  public boolean isPaymentSuccessful() {
        return paymentStatus.toUpperCase().contains("SUCCESS");
  }

  public void setPrice(double value) {
    this.price = value;
  }

  /**
   * The only place routeImageFile is set; populateFields never touches it.
   */
  public void setRouteImageFile(File file) {
    routeImageFile = file;
  }

  @Override
  public String toString() {
    return "UserTrip{" +
        "tripId=" + tripId +
        ", scooter=" + scooter +
        ", user=" + user +
        ", beginPoint=" + beginPoint +
        ", finishPoint=" + finishPoint +
        ", postal='" + postal + '\'' +
        ", distance=" + distance +
        ", started='" + started + '\'' +
        ", ended='" + ended + '\'' +
        ", startedDate=" + startedDate +
        ", endedDate=" + endedDate +
        ", price=" + price +
        ", paid=" + paid +
        ", total=" + total +
        ", updated='" + updated + '\'' +
        ", updatedDate=" + updatedDate +
        ", plate='" + plate + '\'' +
        ", paymentStatus='" + paymentStatus + '\'' +
        ", paymentType='" + paymentType + '\'' +
        ", routeImageFile=" + routeImageFile +
        '}';
  }
}
