package com.garrovia.mainApp.model;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Holds a pricing rule and its discount periods. The @SerializedName keys map the fields from API data;
 * priceRule and the list can also be set through setPriceRule and addAvailable.
 */
public class DiscountSchedule implements Serializable {

    @SerializedName("TripPromoDetail")
    TripPromoDetail priceRule = null;

    @SerializedName("PeriodDiscountList")
    ArrayList<ParkingRateSchedule> discountList = new ArrayList<>();

    @SerializedName("discount")
    private int discount;

    @SerializedName("discountPeriod")
    private int discountPeriod;

    @SerializedName("charge")
    private int charge;

    public DiscountSchedule(int discount, int charge, int discountPeriod) {
        this.discount = discount;
        this.discountPeriod = discountPeriod;
        this.charge = charge;
    }

    /**
     * All amounts are zero and the period list is empty, so formatTimeRange returns "".
     */
    public static DiscountSchedule createEmpty() {
        return new DiscountSchedule(0, 0 , 0);
    }

    /**
     * True when some period starts at midnight and some period ends at midnight. One period that
     * does both also counts.
     */
    private boolean hasBothFlags() {
        boolean hasStartMidnight = false;
        boolean hasEndMidnight = false;
        for(ParkingRateSchedule item : discountList) {
            if(item.startsAtMidnight()) {
                hasStartMidnight = true;
            }
            if(item.endsAtMidnight()) {
                hasEndMidnight = true;
            }
        }
        return hasStartMidnight && hasEndMidnight;
    }

    /**
     * Only enabled periods are appended. Entries already in the list are kept, and duplicates are
     * not filtered out.
     */
    public void addAvailable(List<ParkingRateSchedule> scheduleList) {
        for(ParkingRateSchedule item : scheduleList) {
            if(item.isEnabled()) {
                discountList.add(item);
            }
        }
    }


    public int getCharge() {
        return charge;
    }


    public int getDiscount() {
        return discount;
    }

    public int getDiscountPeriod() {
        return discountPeriod;
    }

    public TripPromoDetail getPriceRule() {
        return priceRule;
    }

    /**
     * Builds a 12-hour "hh:mmAM~hh:mmPM" range; a period ending at midnight and one starting
     * at midnight are joined, otherwise the earliest start and latest end hours are used.
     */
    @SuppressLint("DefaultLocale")
    public String formatTimeRange() {
        // With no periods there is no range to show, so the result is "".
        if(discountList.isEmpty()) {
            return "";
        }
        ParkingRateSchedule start = discountList.get(0);
        ParkingRateSchedule end = discountList.get(0);
        // A single period supplies both its own start and its own end.
        if(discountList.size() != 1) {
            if(hasBothFlags()) {
                // For periods that wrap past midnight, start comes from the last period ending at
                // midnight and end from the last period starting at midnight. Display hours 22 and
                // 6 give "10:00PM~06:00AM".
                for (ParkingRateSchedule item : discountList) {
                    if (item.endsAtMidnight()) {
                        start = item;
                    }
                    if (item.startsAtMidnight()) {
                        end = item;
                    }
                }
            }
            else {
                // Otherwise start is the period with the lowest start hour and end is the one with
                // the highest end hour. These can be different periods, and on a tie the earlier
                // item is kept.
                for(ParkingRateSchedule item : discountList) {
                    if (item.getStartHour() < start.getStartHour()) {
                        start = item;
                    }
                    if (item.getEndHour() > end.getEndHour()) {
                        end = item;
                    }
                }
            }
        }
        StringBuilder timeRange = new StringBuilder();
        String periodStart = "AM";
        int startHourDisplay = start.getStartHourDisplay();
        int endHourDisplay = end.getEndHourDisplay();
        // Hour 12 shows as "12:..PM". Hours 13 to 23 are shifted down by 12, and hour 0 shows as
        // "00:..AM".
        if(startHourDisplay >= 12) {
            periodStart = "PM";
        }

        if (startHourDisplay > 12) {
            // Display hour 15 with minute 5 gives "03:05PM".
            timeRange.append(String.format("%02d", startHourDisplay - 12)).append(":").append(String.format("%02d", start.getStartMinute()))
                    .append(periodStart);
        }
        else {
            timeRange.append(String.format("%02d", startHourDisplay)).append(":").append(String.format("%02d", start.getStartMinute()))
                    .append(periodStart);
        }

        String periodEnd = "AM";
        if(endHourDisplay >= 12) {
            periodEnd = "PM";
        }

        if (endHourDisplay > 12) {
            timeRange.append("~").append(String.format("%02d", endHourDisplay - 12)).append(":")
                    .append(String.format("%02d", end.getEndMinute())).append(periodEnd);
        }
        else {
            timeRange.append("~").append(String.format("%02d", endHourDisplay)).append(":")
                    .append(String.format("%02d", end.getEndMinute())).append(periodEnd);
        }

        return timeRange.toString();
    }

    public void setPriceRule(TripPromoDetail priceRule) {
        this.priceRule = priceRule;
    }
}
