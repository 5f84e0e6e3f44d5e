/*
 * Holds the fields of a payment order, which can only be filled through the nested builders
 * because the constructor and every property setter are private. Each builder creates one
 * OrderInfo when it is made and writes into it through chained setters that return the builder's
 * own type. build() hands back that same instance, not a copy. The three concrete builders preset
 * goodType in their init blocks (1 for game coins, 2 for goods, 3 for gifts) and add only the
 * setters that fit that kind, so any field left unset keeps the default declared here.
 */
package com.bytedance.minigame.transfer.sdk.api.business.api.payment

import org.json.JSONException
import org.json.JSONObject

class OrderInfo private constructor() {

    var mode: String = "game"
        private set          // 充值模式
    var env: Int = 0        // 扩展字段
        private set
    var currencyType: String = "CNY"        // 充值货币类型
        private set
    /**
     * Preset by each concrete builder's init to 1, 2 or 3; setGoodType on the base builder can
     * still overwrite it later.
     */
    var goodType: Int = 0
        private set
    var cpOrderNo: String = ""
        private set       // 开发者订单号
    var sign: String = ""
        private set               // 唯一签名认证
    var zoneId: String = "1"
        private set              // 角色分区
    var extraInfo: String = ""
        private set          // 自定义透传信息
    /**
     * The reference is fixed but the JSON object stays mutable; it starts empty and gains keys
     * only through addCreateOrderExtra.
     */
    val createOrderExtra: JSONObject = JSONObject()  // 创建订单透传json
    var buyQuantity: Int = 0
        private set      // 购买数量（游戏内货币模式时使用）
    var amount: Int = 0
        private set          // 商品价格
    var goodName: String = ""
        private set
    var goodId: String = ""
        private set

    /**
     * Builder 构建类
     */
    abstract class AbsBaseBuilder<T : AbsBaseBuilder<T>> {

        /**
         * Created once per builder, so calling build() twice yields the same object, and setters
         * called after build() still change it.
         */
        protected val orderInfo: OrderInfo = OrderInfo()

        /**
         * 设置充值模式
         *
         * @param mode 充值模式，默认为 game
         */
        fun setMode(mode: String): T {
            orderInfo.mode = mode
            // The unchecked cast holds because each subclass passes itself as T, which lets
            // chained calls keep the subclass's return type.
            return this as T
        }

        /**
         * 设置扩展字段
         *
         * @param env 环境标志，自定义，默认为 0
         */
        fun setEnv(env: Int): T {
            orderInfo.env = env
            return this as T
        }

        /**
         * 设置充值货币类型
         *
         * @param currencyType 货币类型: CNY，默认为 CNY
         */
        fun setCurrencyType(currencyType: String): T {
            orderInfo.currencyType = currencyType
            return this as T
        }

        /**
         * 设置商品类型
         *
         * @param goodType 商品类型，1：游戏货币、2：游戏商品 3: 游戏礼包
         */
        fun setGoodType(goodType: Int): T {
            orderInfo.goodType = goodType
            return this as T
        }

        /**
         * 设置游戏方订单号
         *
         * @param cpOrderNo 游戏方订单号，默认为 “”
         */
        fun setCpOrderNo(cpOrderNo: String): T {
            orderInfo.cpOrderNo = cpOrderNo
            return this as T
        }

        /**
         * 设置唯一签名
         *
         * @param sign 签名
         */
        fun setSign(sign: String): T {
            orderInfo.sign = sign
            return this as T
        }

        /**
         * 设置当前角色分区名
         *
         * @param zoneId 分区，默认为 "1"
         */
        fun setZoneId(zoneId: String): T {
            orderInfo.zoneId = zoneId
            return this as T
        }

        /**
         * 设置自定义透传信息
         *
         * @param extraInfo 自定义信息
         */
        fun setExtraInfo(extraInfo: String): T {
            orderInfo.extraInfo = extraInfo
            return this as T
        }

        /**
         * 添加创建订单透传字段
         *
         * @param key   key
         * @param value 具体值
         */
        @Throws(JSONException::class)
        fun addCreateOrderExtra(key: String, value: Any): T {
            // JSONObject.put overwrites an existing key, so a duplicate key keeps the last value;
            // a non-finite number makes it throw JSONException.
            orderInfo.createOrderExtra.put(key, value)
            return this as T
        }

        fun build(): OrderInfo {
            return orderInfo
        }
    }

    /**
     * Coin orders carry buyQuantity; amount, goodName and goodId cannot be set through this
     * builder and stay at their defaults.
     */
    open class GameCoinsBuilder : AbsBaseBuilder<GameCoinsBuilder>() {

        init {
            setGoodType(1)
        }

        /**
         * 购买数量(mode=game，游戏内货币时使用)
         *
         * @param buyQuantity 购买数量
         */
        open fun setBuyQuantity(buyQuantity: Int): GameCoinsBuilder {
            orderInfo.buyQuantity = buyQuantity
            return this
        }

    }

    open class GoodPurchaseBuilder : AbsBaseBuilder<GoodPurchaseBuilder>() {

        init {
            setGoodType(2)
        }

        /**
         * 商品价格
         *
         * @param amount  价格
         */
        open fun setAmount(amount: Int): GoodPurchaseBuilder {
            orderInfo.amount = amount
            return this
        }

        /**
         * 商品名称
         *
         * @param goodName 商品名称(商品模式时使用)
         */
        open fun setGoodName(goodName: String): GoodPurchaseBuilder {
            orderInfo.goodName = goodName
            return this
        }

    }

    /**
     * Its T stays GoodPurchaseBuilder, so base setters like setMode return that type; call
     * setGoodId or the overridden setters before them in a chain.
     */
    open class GameGiftBuilder : GoodPurchaseBuilder() {

        /**
         * The parent's init runs first and sets 2, then this one sets 3, so a new gift builder
         * ends with goodType 3.
         */
        init {
            setGoodType(3)
        }

        /**
         * 商品价格
         *
         * @param amount  价格
         */
        override fun setAmount(amount: Int): GameGiftBuilder {
            // Delegates the write and only narrows the return type so a chain can still reach
            // setGoodId.
            super.setAmount(amount)
            return this
        }

        /**
         * 商品名称
         *
         * @param goodName 商品名称(商品模式时使用)
         */
        override fun setGoodName(goodName: String): GameGiftBuilder {
            super.setGoodName(goodName)
            return this
        }

        /**
         * 商品id
         *
         * @param goodId 商品id(商品模式时使用)
         *
         */
        open fun setGoodId(goodId: String): GameGiftBuilder {
            orderInfo.goodId = goodId
            return this
        }

    }

    override fun toString(): String {
        return "OrderInfo(mode='$mode', env=$env, currencyType='$currencyType', goodType=$goodType, " +
                "cpOrderNo='$cpOrderNo', sign='$sign', zoneId='$zoneId', extraInfo='$extraInfo', " +
                "createOrderExtra=$createOrderExtra, buyQuantity=$buyQuantity, amount=$amount, " +
                "goodName='$goodName', goodId='$goodId')"
    }

}
