package vn.dallalio.visualsupportforautism.data.calendar;

import android.content.Context;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import vn.dallalio.visualsupportforautism.R;
import vn.dallalio.visualsupportforautism.calendar.models.DateModel;
import vn.dallalio.visualsupportforautism.calendar.models.MonthModel;
import vn.dallalio.visualsupportforautism.calendar.models.SeasonModel;
import vn.dallalio.visualsupportforautism.calendar.models.WeatherModel;
import vn.dallalio.visualsupportforautism.calendar.models.YearModel;
import vn.dallalio.visualsupportforautism.util.ResourcesProvider;

/**
 * Builds the fixed choice lists for the calendar screen. Every call builds a new list, so a caller
 * may change the list it gets without affecting later calls.
 */
public class CalendarDataProvider {

    private final Context context;
    private final ResourcesProvider resourcesProvider;

    public CalendarDataProvider(Context context) {
        this.context = context;

        resourcesProvider = new ResourcesProvider(context.getResources());
    }

    /**
     * Lấy danh sách các ngày (từ 1 đến 31) dùng để hiển thị trên lịch.
     * @return Danh sách các ngày tháng dưới dạng @DateModel.
     */
    public List<DateModel> getDates() {
        // Always 31 entries, whatever the month; the labels are the plain numbers "1" to "31".
        List<DateModel> dates = new LinkedList<DateModel>();
        for (int i = 1; i <= 31; ++i) {
            dates.add(new DateModel(String.valueOf(i)));
        }
        return dates;
    }

    /**
     * Lấy danh sách các tháng trong năm dùng để hiển thị trên lịch.
     * @return Danh sách các tháng trong năm dưới dạng @MonthModel.
     */
    public List<MonthModel> getMonths() {
        // Twelve entries, in the order added below. Labels come from string resources, so they
        // follow the device locale.
        List<MonthModel> months = new LinkedList<MonthModel>();

        months.add(new MonthModel(
                context.getString(R.string.month_january)));
        months.add(new MonthModel(
                context.getString(R.string.month_february)));
        months.add(new MonthModel(
                context.getString(R.string.month_march)));
        months.add(new MonthModel(
                context.getString(R.string.month_april)));
        months.add(new MonthModel(
                context.getString(R.string.month_may)));
        months.add(new MonthModel(
                context.getString(R.string.month_june)));
        months.add(new MonthModel(
                context.getString(R.string.month_july)));
        months.add(new MonthModel(
                context.getString(R.string.month_august)));
        months.add(new MonthModel(
                context.getString(R.string.month_september)));
        months.add(new MonthModel(
                context.getString(R.string.month_october)));
        months.add(new MonthModel(
                context.getString(R.string.month_november)));
        months.add(new MonthModel(
                context.getString(R.string.month_december)));

        return months;
    }

    /**
     * Lấy danh sách các mùa dùng để hiển thị trên lịch.
     * @return Danh sách các mùa dưới dạng @SeasonModel.
     */
    public List<SeasonModel> getSeasons() {
        // Four entries. Each pairs a string resource with an icon URI from ResourcesProvider. List
        // order is the order added here.
        List<SeasonModel> seasons = new LinkedList<SeasonModel>();

        seasons.add(new SeasonModel(
            context.getString(R.string.season_summer),
            resourcesProvider.getUri(R.drawable.season_summer))
        );
        seasons.add(new SeasonModel(
                context.getString(R.string.season_winter),
                resourcesProvider.getUri(R.drawable.season_winter))
        );
        seasons.add(new SeasonModel(
                context.getString(R.string.season_autumn),
                resourcesProvider.getUri(R.drawable.season_autumn))
        );
        seasons.add(new SeasonModel(
                context.getString(R.string.season_spring),
                resourcesProvider.getUri(R.drawable.season_spring))
        );

        return seasons;
    }

    /**
     * Lấy danh sách các hiện tượng thời tiết dùng để hiển thị trên lịch.
     * @return Danh sách các hiện tượng thời tiết dưới dạng @WeatherModel.
     */
    public List<WeatherModel> getWeathers() {
        // Seven entries. Each pairs a string resource with an icon URI. List order is the order
        // added here.
        List<WeatherModel> weather = new LinkedList<>();

        weather.add(new WeatherModel(
            context.getString(R.string.weather_sunny),
            resourcesProvider.getUri(R.drawable.weather_sunny))
        );
        weather.add(new WeatherModel(
            context.getString(R.string.weather_storm),
            resourcesProvider.getUri(R.drawable.weather_storm))
        );
        weather.add(new WeatherModel(
            context.getString(R.string.weather_sunny_cloudy),
            resourcesProvider.getUri(R.drawable.weather_sunny_cloudy))
        );
        weather.add(new WeatherModel(
            context.getString(R.string.weather_rainy),
            resourcesProvider.getUri(R.drawable.weather_rainy))
        );
        weather.add(new WeatherModel(
            context.getString(R.string.weather_cloudy),
            resourcesProvider.getUri(R.drawable.weather_cloudy))
        );
        weather.add(new WeatherModel(
            context.getString(R.string.weather_windy),
            resourcesProvider.getUri(R.drawable.weather_windy))
        );
        weather.add(new WeatherModel(
            context.getString(R.string.weather_foggy),
            resourcesProvider.getUri(R.drawable.weather_foggy))
        );

        return weather;
    }

    /**
     * Lấy danh sách các năm dùng để hiển thị trên lịch. Danh sách sẽ được sắp xếp theo thứ tự như sau:
     * 3 năm gần đây nhất --> năm hiện tại --> 1 năm kế tiếp (ví dụ: 2019, 2020, 2021, 2022, 2023)
     * @return Danh sách các năm dưới dạng @YearModel.
     */
    public List<YearModel> getYears() {
        // Reads the year from the device clock at call time, so the five-year window moves forward
        // when the year changes.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        List<YearModel> years = new LinkedList<YearModel>();
        years.add(new YearModel(String.valueOf(currentYear - 3)));
        years.add(new YearModel(String.valueOf(currentYear - 2)));
        years.add(new YearModel(String.valueOf(currentYear - 1)));
        years.add(new YearModel(String.valueOf(currentYear)));
        years.add(new YearModel(String.valueOf(currentYear + 1)));

        return years;
    }
}
