/* Stand-in for JDAddressSelector as this project uses it (not served by any registry): written from the calls in this project. */
package chihane.jdaddressselector.model;

import java.util.ArrayList;
import java.util.List;

/** assets/industry.json: the industries, each with its sub-industries. */
public class JDIndustryModel {
    public List<IndustryBean> industry = new ArrayList<>();

    public static class IndustryBean {
        public int industry_id;
        public String industry_name = "";
        public int parent_id;
        public List<IndustryBean> children = new ArrayList<>();
    }
}
