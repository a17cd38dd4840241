/*
 * Fetches the paint screen's drawing parameters as a PaintStatusResult through the inherited http
 * helper, and cancels that request by the same path.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.paint.PaintStatusResult;

/**
 * 调用画图界面的api
 * 
 */
public class DrawingApi extends BaseApi {

    /**
     * 獲取畫圖參數的api
     * 
     * @param handler
     */
    public void getDrawingParameters(ResultHandler<PaintStatusResult> handler) {

        String url = "api/work/drawingparameter";
        http.get(url, PaintStatusResult.class, handler);
    }

    public void cancelDrawingParameters() {
        http.cancel("api/work/drawingparameter");
    }


}
