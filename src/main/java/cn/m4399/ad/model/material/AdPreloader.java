/*
 * Keeps at most one unshown, ready-to-use ad per ad unit in a static map of slots. Slots come from
 * two paths: registerPrototypes, which fetches a whole batch for units listed by the server, and
 * preload, which fetches one unit at a time. A fetched material is offered to its slot, and
 * takePreloaded hands it out once. Each slot moves from EMPTY to LOADING to OFFERING and back to
 * EMPTY when consumed, and consuming starts the next fetch at once, so a unit is refilled after
 * every use.
 */
package cn.m4399.ad.model.material;

import android.text.TextUtils;

import cn.m4399.ad.advert.AdArchetype;
import cn.m4399.ad.api.AdDisplay;
import cn.m4399.ad.api.AdRequest;
import cn.m4399.ad.model.provider.MaterialBatch;
import cn.m4399.ad.model.provider.MaterialProvider;
import cn.m4399.ad.model.provider.UnitIdProvider;
import cn.m4399.support.Logger;
import cn.m4399.support.Result;
import cn.m4399.support.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 为不同的广告单元缓存广告数据。预加载的广告都是未曝光过的，也就是说拿去就可以直接使用，且只能使用一次，
 * 没有被使用前，可以直接被取消。
 */
public class AdPreloader {

    /**
     * Keyed by ad unit id and shared by all callers for the life of the process. Both registration
     * and preload write to it, and takePreloaded and fillAndStore read it.
     */
    private static final Map<String, PreloadSlot> slots = new HashMap<>();

    /**
     * 从远程服务器获取注册的广告单元并预加载。
     */
    public static void preloadFromProvider(String appKey, AdRequest adRequest) {
        // The unit ids come from the server keyed by appKey. Only a successful answer registers
        // prototypes, and a failure is logged without retry.
        new UnitIdProvider().load(appKey,
                new ResultCallback<UnitIdProvider.Registration>() {
                    @Override
                    public void onResult(Result<UnitIdProvider.Registration> result) {
                        if (result.isSuccess()) {
                            List<UnitIdProvider.PreloadPrototype> prototypes = result.getData().getPrototypes();
                            AdPreloader.registerPrototypes(adRequest, prototypes);
                        } else {
                            Logger.error("Failed to get registered adp keys");
                        }
                    }
                });
    }

    /**
     * Clear all slot to release the resources.
     */
    public static void clear() {
        slots.clear();
    }

    /**
     * 预加载广告。
     */
    static void preload(AdArchetype adRequest) {
        // 每一个广告单元只加载一次，不会有多余的广告被预加载，
        final String unitId = adRequest.getAdUnitId();
        // An existing slot is asked to preload again, which does nothing unless it is EMPTY. A new
        // unit gets a slot only while fewer than 5 exist. With 5 units already present, a sixth is
        // never cached here, though registerPrototypes adds slots without this cap.
        if (slots.containsKey(unitId)) {
            PreloadSlot slot = slots.get(unitId);
            if (slot != null) {
                slot.preload();
            }
        } else if (slots.size() < 5) {
            Logger.debug("-----> Add new preload ad: %s, %s", adRequest.getAdUnitId(), adRequest.getClass().getSimpleName());
            PreloadSlot slot = new PreloadSlot(adRequest);
            slots.put(unitId, slot);
            slot.preload();
        }
    }

    /**
     * 预注册广告单元，预加载数据。
     *
     * @param prototypes 预注册的广告单元信息
     * @param request    标识哪个广告对象发出的
     */
    private static void registerPrototypes(AdRequest request, List<? extends AdArchetype> prototypes) {

        // Each prototype with a unit id gets a fresh EMPTY slot that replaces any slot already
        // stored for that id, dropping its cached material. Prototypes with an empty id are
        // skipped, and if none remain no request is sent.
        List<AdArchetype> filtered = new ArrayList<>();
        // 筛除错误的广告
        for (int i = 0; i < prototypes.size(); i++) {
            final AdArchetype prototype = prototypes.get(i);
            final String unitId = prototype.getAdUnitId();
            if (TextUtils.isEmpty(unitId)) {
                Logger.warn("WARNING: You registered an prototype with empty ad unit id");
            } else {
                filtered.add(prototype);
                slots.put(unitId, new PreloadSlot(prototype));
            }
        }

        if (filtered.size() == 0) {
            Logger.info("No ad prototype to be registered");
            return;
        }

        // 向服务器请求广告素材
        new MaterialProvider().fetchBatch(request.transform(), filtered, new ResultCallback<MaterialBatch>() {
            @Override
            public void onResult(Result<MaterialBatch> result) {
                if (result.isSuccess()) {
                    // Each material in the batch is filled on its own, so one failed download
                    // leaves the others able to reach their slots.
                    for (AdMaterial material : result.getData().getMaterials()) {
                        fillAndStore(material);
                    }
                } else {
                    Logger.warn("Failed to preload ad material: %s", result.getMessage());
                }
            }
        });
    }

    /**
     * The slot is found through the material's adp key after filling succeeds. A material whose
     * key matches no slot, or a slot that is already offering, keeps nothing. A fill failure is
     * only logged, and the slot stays in its current state.
     */
    private static void fillAndStore(AdMaterial material) {
        material.fillContent(new ResultCallback<AdMaterial>() {
            @Override
            public void onResult(Result<AdMaterial> result) {
                if (result.isSuccess()) {
                    // Store the ad to cache, material filled.
                    AdMaterial target = result.getData();
                    PreloadSlot slot = slots.get(target.getAdpKey());
                    if (slot != null) {
                        slot.offer(target);
                    }
                } else {
                    // Can not fill image or video data, do nothing.
                    Logger.warn("Failed to fill material content: %s", result.getMessage());
                }
            }
        });
    }

    /**
     * 获取预加载的广告数据.
     *
     * @return 预加载的广告数据
     */
    public static AdDisplay takePreloaded(AdArchetype request) {
        // A hit needs the slot to be offering and its material to report isPrepared. An offering
        // material that is not yet prepared, such as a video whose player is still loading, stays
        // in the slot, and null is returned.
        for (String unitId : slots.keySet()) {
            // Only the requested unit's own slot matches.
            if (unitId.equals(request.getAdUnitId())) {
                PreloadSlot slot = slots.get(unitId);
                if (slot != null && slot.isOffering() && slot.material.isPrepared()) {
                    return request.incubate(slot.consume());
                }
            }
        }

        return null;
    }

    enum SlotState {
        EMPTY,      // 预加载失败、预加载完毕并被使用后
        LOADING,
        OFFERING
    }

    /**
     * One slot per ad unit. The archetype is fixed at creation and is reused for every refetch,
     * while the material and state change on each cycle.
     */
    private static final class PreloadSlot {
        private final AdArchetype archetype;
        private AdMaterial material;
        private SlotState state = SlotState.EMPTY;

        PreloadSlot(AdArchetype archetype) {
            this.archetype = archetype;
        }

        /**
         * 存储预加载的数据。
         *
         * @param material 加载完毕的广告素材数据
         */
        void offer(final AdMaterial material) {
            // The first material to arrive wins: while one is already offered, later arrivals are
            // dropped, so an unused ad is never overwritten.
            if (!isOffering()) {
                Logger.debug("New ad preloaded: %s", archetype.getAdUnitId());
                state = SlotState.OFFERING;
                this.material = material;
            }
        }

        boolean isOffering() {
            return state == SlotState.OFFERING;
        }

        /**
         * 获取预加载的数据。获取以后就会立即发起预加载请求。
         *
         * @return 加载完毕的广告素材数据
         */
        AdMaterial consume() {
            Logger.debug("An preloaded ad consumed: %s", archetype.getAdUnitId());
            // The material is read before the fields are reset, because preload below may start a
            // new fetch. Whether its callback can run before this returns depends on
            // MaterialProvider.
            AdMaterial material = this.material;

            // 重置广告容器状态、广告数据
            state = SlotState.EMPTY;
            this.material = null;

            // 使用完毕以后立即进行预加载
            preload();

            return material;
        }

        /**
         * 预加载广告素材
         */
        void preload() {
            // Guards against parallel fetches for one slot. The fetch fills the content, so a fill
            // failure is a failed fetch and makes the slot loadable again.
            if (state == SlotState.EMPTY) {
                // LOADING is set before the request is sent, so any preload calls made while it is
                // in flight return without fetching. Success moves the slot to OFFERING through
                // offer, and failure returns it to EMPTY.
                state = SlotState.LOADING;
                // 向服务器请求广告素材
                new MaterialProvider().fetch(archetype.transform(), archetype, new ResultCallback<AdMaterial>() {
                    @Override
                    public void onResult(Result<AdMaterial> result) {
                        if (result.isSuccess()) {
                            offer(result.getData());
                        } else {
                            Logger.warn("Failed to preload ad material: %s", result.getMessage());
                            // 切换回可加载状态
                            state = SlotState.EMPTY;
                        }
                    }
                });
            }
        }
    }
}
