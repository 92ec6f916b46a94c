/* Stand-in for JDAddressSelector as this project uses it (not served by any registry): written from the calls in this project. */
package chihane.jdaddressselector;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import chihane.jdaddressselector.model.City;
import chihane.jdaddressselector.model.County;
import chihane.jdaddressselector.model.JDIndustryModel;
import chihane.jdaddressselector.model.Province;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the JSON files under assets, and gives the selector its levels: regions from region_area.json
 * (with "全国" first among provinces, and "全部" first among a province's cities and a city's counties, each
 * with id 0, to pick a whole area) and industries from industry.json.
 */
public class JDDataManager {
    private static final JDDataManager INSTANCE = new JDDataManager();

    private final List<Province> provinces = new ArrayList<>();
    private final Map<Integer, List<City>> cities = new HashMap<>();
    private final Map<Integer, List<County>> counties = new HashMap<>();
    private final List<Province> industries = new ArrayList<>();
    private final Map<Integer, List<City>> subIndustries = new HashMap<>();

    public static JDDataManager getInstance() {
        return INSTANCE;
    }

    /** The text of assets/fileName. */
    public String getJson(String fileName, Context context) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read assets/" + fileName, e);
        }
    }

    public synchronized void parseRegionJson(Context context) {
        provinces.clear();
        cities.clear();
        counties.clear();
        provinces.add(new Province(0, "全国"));
        JsonObject root = new Gson().fromJson(getJson("region_area.json", context), JsonObject.class);
        for (JsonElement p : array(root, "region")) {
            JsonObject province = p.getAsJsonObject();
            int provinceId = province.get("region_id").getAsInt();
            provinces.add(new Province(provinceId, province.get("region_name").getAsString()));
            List<City> cityList = new ArrayList<>();
            cityList.add(new City(0, "全部"));
            for (JsonElement c : array(province, "children")) {
                JsonObject city = c.getAsJsonObject();
                int cityId = city.get("region_id").getAsInt();
                cityList.add(new City(cityId, city.get("region_name").getAsString()));
                List<County> countyList = new ArrayList<>();
                countyList.add(new County(0, "全部"));
                for (JsonElement d : array(city, "children")) {
                    JsonObject county = d.getAsJsonObject();
                    countyList.add(new County(county.get("region_id").getAsInt(), county.get("region_name").getAsString()));
                }
                counties.put(cityId, countyList);
            }
            cities.put(provinceId, cityList);
        }
    }

    public synchronized void parseIndustry(Context context) {
        industries.clear();
        subIndustries.clear();
        JDIndustryModel model = new Gson().fromJson(getJson("industry.json", context), JDIndustryModel.class);
        for (JDIndustryModel.IndustryBean bean : model.industry) {
            industries.add(new Province(bean.industry_id, bean.industry_name));
            List<City> children = new ArrayList<>();
            for (JDIndustryModel.IndustryBean child : bean.children) {
                children.add(new City(child.industry_id, child.industry_name));
            }
            subIndustries.put(bean.industry_id, children);
        }
    }

    private static JsonArray array(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    public List<Province> getProvinces() {
        return new ArrayList<>(provinces);
    }

    public List<City> getCitys(int provinceId) {
        List<City> list = cities.get(provinceId);
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    public List<County> getCounties(int cityId) {
        List<County> list = counties.get(cityId);
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }

    /** The industries, as the first level. */
    public List<Province> getFindustrys() {
        return new ArrayList<>(industries);
    }

    /** The sub-industries of an industry, as the second level. */
    public List<City> getSindustrys(int industryId) {
        List<City> list = subIndustries.get(industryId);
        return list != null ? new ArrayList<>(list) : new ArrayList<>();
    }
}
