/*
 * Plain holder of estimate values for a modified destination: a text, a distance, a price, a price
 * id, and optimized end coordinates kept as strings.
 */
package brarolin.dz.ep.bean.order;

public class EPDestModifyEstimatePriceBean {

    private String destModifyText;
    /**
     * Integer rather than int, so an unset distance stays null while an unset estimatePrice reads
     * as 0.
     */
    private Integer estimateDistance;
    private int estimatePrice;
    private String estimatePriceId;
    /**
     * The coordinates stay as text; callers must parse them, and nothing here checks that they are
     * present or numeric.
     */
    private String optimizedEndLat;
    private String optimizedEndLon;

    public String getDestModifyText() {
        return destModifyText;
    }

    public void setDestModifyText(String destModifyText) {
        this.destModifyText = destModifyText;
    }

    public Integer getEstimateDistance() {
        return estimateDistance;
    }

    public void setEstimateDistance(Integer estimateDistance) {
        this.estimateDistance = estimateDistance;
    }

    public int getEstimatePrice() {
        return estimatePrice;
    }

    public void setEstimatePrice(int estimatePrice) {
        this.estimatePrice = estimatePrice;
    }

    public String getEstimatePriceId() {
        return estimatePriceId;
    }

    public void setEstimatePriceId(String estimatePriceId) {
        this.estimatePriceId = estimatePriceId;
    }

    public String getOptimizedEndLat() {
        return optimizedEndLat;
    }

    public void setOptimizedEndLat(String optimizedEndLat) {
        this.optimizedEndLat = optimizedEndLat;
    }

    public String getOptimizedEndLon() {
        return optimizedEndLon;
    }

    public void setOptimizedEndLon(String optimizedEndLon) {
        this.optimizedEndLon = optimizedEndLon;
    }
}
