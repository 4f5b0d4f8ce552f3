/*
 * Base for EMF query conditions that carry a context object and keep it when combined. The AND,
 * OR, XOR, IMPLIES and EQUIVALENT overrides wrap the receiver and the argument in private inner
 * compound classes. In each compound the enclosing instance is the left operand, so chained calls
 * nest to the left. Setting context on a compound passes it to the compound itself, to the left
 * operand, and to the right operand if that one is context-aware. decidedByConditionOfType walks
 * And and Or trees to tell whether a given condition type decides the result.
 */
package com.ibm.rmc.library.query.conditions;

import com.ibm.rmc.library.query.IContextAware;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.query.conditions.Condition;
import org.eclipse.emf.query.conditions.eobjects.EObjectCondition;

public abstract class ContextEObjectCondition extends EObjectCondition implements IContextAware, Cloneable {
	
	/**
	 * Read by subclasses, for example as the tag service in the tag conditions; stays null until
	 * setContext is called.
	 */
	private Object context;
	/**
	 * Holds only the right operand; the left operand is the enclosing instance, reached as
	 * ContextEObjectCondition.this.
	 */
	private abstract static class CompoundContextEObjectCondition extends ContextEObjectCondition {
		EObjectCondition condition;

		CompoundContextEObjectCondition(EObjectCondition condition) {
			this.condition = condition;
		}
	}
	
	private class And extends CompoundContextEObjectCondition {
		And(EObjectCondition condition) {
			super(condition);
		}

		/**
		 * Evaluates the left operand first, and the right only when the left holds.
		 */
		public boolean isSatisfied(EObject eObject) {
			return ContextEObjectCondition.this.isSatisfied(eObject) && condition.isSatisfied(eObject);
		}

		/**
		 * Prunes if either side prunes, since no object below could then satisfy both.
		 */
		public boolean shouldPrune(EObject eObject) {
			return ContextEObjectCondition.this.shouldPrune(eObject) || condition.shouldPrune(eObject);
		}
		
		/**
		 * Context flows to this compound, the left operand and a context-aware right operand, so
		 * nested chains receive it recursively.
		 */
		public void setContext(Object object){
			super.setContext(object);
			ContextEObjectCondition.this.setContext(object);
			if (condition instanceof IContextAware){
				((IContextAware)condition).setContext(object);
			}
		}

		/**
		 * Exposes the left operand to decidedByConditionOfType; only And and Or define this.
		 */
		protected ContextEObjectCondition getContextEObjectCondition(){
			return ContextEObjectCondition.this;
		}
	}
	
	private class Or extends CompoundContextEObjectCondition {
		Or(EObjectCondition condition) {
			super(condition);
		}

		public boolean isSatisfied(EObject eObject) {
			return ContextEObjectCondition.this.isSatisfied(eObject) || condition.isSatisfied(eObject);
		}

		/**
		 * Prunes only when both sides prune, because either side alone could still match below.
		 */
		public boolean shouldPrune(EObject eObject) {
			return ContextEObjectCondition.this.shouldPrune(eObject) && condition.shouldPrune(eObject);
		}
		
		public void setContext(Object object){
			super.setContext(object);
			ContextEObjectCondition.this.setContext(object);
			if (condition instanceof IContextAware){
				((IContextAware)condition).setContext(object);
			}
		}
		
		protected ContextEObjectCondition getContextEObjectCondition(){
			return ContextEObjectCondition.this;
		}
	}

	private class XOr extends CompoundContextEObjectCondition {
		XOr(EObjectCondition condition) {
			super(condition);
		}

		public boolean isSatisfied(EObject eObject) {
			// Holds when exactly one operand holds; both sides are always evaluated.
			return ContextEObjectCondition.this.isSatisfied(eObject) ^ condition.isSatisfied(eObject);
		}

		public boolean shouldPrune(EObject eObject) {
			return ContextEObjectCondition.this.shouldPrune(eObject) && condition.shouldPrune(eObject);
		}
		
		public void setContext(Object object){
			super.setContext(object);
			ContextEObjectCondition.this.setContext(object);
			if (condition instanceof IContextAware){
				((IContextAware)condition).setContext(object);
			}
		}
	}

	private class Implies extends CompoundContextEObjectCondition {
		Implies(EObjectCondition condition) {
			super(condition);
		}

		public boolean isSatisfied(EObject eObject) {
			// p -> q is equivalent to !p || q
			return !ContextEObjectCondition.this.isSatisfied(eObject) || condition.isSatisfied(eObject);
		}

		/**
		 * Never prunes, because any object failing the left operand satisfies the implication
		 * whatever the right gives.
		 */
		public boolean shouldPrune(EObject eObject) {
			return false;
		}
		
		public void setContext(Object object){
			super.setContext(object);
			ContextEObjectCondition.this.setContext(object);
			if (condition instanceof IContextAware){
				((IContextAware)condition).setContext(object);
			}
		}
	}

	private class Equivalent extends CompoundContextEObjectCondition {
		Equivalent(EObjectCondition condition) {
			super(condition);
		}

		public boolean isSatisfied(EObject eObject) {

			boolean cond1Value = ContextEObjectCondition.this.isSatisfied(eObject);
			boolean cond2Value = condition.isSatisfied(eObject);

			// Holds when the operands agree, so two false operands give true.
			return cond1Value == cond2Value;
		}

		public boolean shouldPrune(EObject eObject) {
			// Never prunes, since two false operands still satisfy equivalence.
			return false;
		}
		
		public void setContext(Object object){
			super.setContext(object);
			ContextEObjectCondition.this.setContext(object);
			if (condition instanceof IContextAware){
				((IContextAware)condition).setContext(object);
			}
		}
	}
	
	
	public ContextEObjectCondition(){
		super();
	}

	public Object getContext() {
		return context;
	}

	public void setContext(Object context) {
		this.context = context;
	}

	/**
	 * Only EObjectCondition arguments get a context-preserving And; any other Condition goes to
	 * the inherited EMF combination.
	 */
	public Condition AND(Condition condition) {
		if (condition instanceof EObjectCondition) {
			return new And((EObjectCondition) condition);
		}
		return super.AND(condition);
	}

	/**
	 * Chosen when the argument's static type is EObjectCondition; the receiver becomes the left
	 * operand.
	 */
	public EObjectCondition AND(EObjectCondition condition) {
		return new And(condition);
	}

	public Condition EQUIVALENT(Condition condition) {
		if (condition instanceof EObjectCondition) {
			return new Equivalent((EObjectCondition) condition);
		}
		return super.EQUIVALENT(condition);
	}

	public EObjectCondition EQUIVALENT(EObjectCondition condition) {
		return new Equivalent(condition);
	}

	public Condition IMPLIES(Condition condition) {
		if (condition instanceof EObjectCondition) {
			return new Implies((EObjectCondition) condition);
		}
		return super.IMPLIES(condition);
	}

	public EObjectCondition IMPLIES(EObjectCondition condition) {
		return new Implies(condition);
	}

	public Condition OR(Condition condition) {
		if (condition instanceof EObjectCondition) {
			return new Or((EObjectCondition) condition);
		}
		return super.OR(condition);
	}

	public EObjectCondition OR(EObjectCondition condition) {
		return new Or(condition);
	}

	public Condition XOR(Condition condition) {
		if (condition instanceof EObjectCondition) {
			return new XOr((EObjectCondition) condition);
		}
		return super.XOR(condition);
	}
	
	public EObjectCondition XOR(EObjectCondition condition) {
		return new XOr(condition);
	}
	
	public Object clone()throws CloneNotSupportedException{
		return super.clone();
	}

	public boolean decidedByConditionOfType(Class type) {
		/*
		 * An And is decided by the type if either operand is; an Or only if
		 * both operands are. Other combinations are not decided by the type
		 * unless the condition itself is an instance of it.
		 */
		boolean result = false;
		// Example: Tag OR Plugin checked for ITagCondition. The Or is not an instance, the left
		// TagCondition is, and the right PluginCondition is not a ContextEObjectCondition, so the
		// result is isInstance(PluginCondition), false.
		if (type.isInstance(this)) {
			result = true;
		} else {
			// The left operand is checked recursively first, then the right directly, then
			// recursively if it is a ContextEObjectCondition.
			if (this instanceof And) {
				And and = (And)this;
				ContextEObjectCondition cond = and.getContextEObjectCondition();
				result = cond.decidedByConditionOfType(type);
				if (result) {
					return result;
				}
				EObjectCondition eCond = and.condition;
				if(type.isInstance(eCond)){
					return true;
				}
				if(eCond instanceof ContextEObjectCondition){
					return ((ContextEObjectCondition) eCond).decidedByConditionOfType(type);
				}
			}
			else if (this instanceof Or) {
				Or or = (Or)this;
				ContextEObjectCondition cond = or.getContextEObjectCondition();
				result = cond.decidedByConditionOfType(type);
				// An Or fails as soon as its left operand is not decided by the type.
				if (!result) {
					return result;
				}
				// A context-aware right operand is checked recursively; otherwise only a direct
				// instance check can decide it.
				if(or.condition instanceof ContextEObjectCondition){
					return ((ContextEObjectCondition) or.condition).decidedByConditionOfType(type);
				}
				result = type.isInstance(or.condition);
			}
		}
		// XOr, Implies, Equivalent and plain conditions reach here with false unless they are
		// themselves instances of the type.
		return result;
	}
	
	/**
	 * Self-check of decidedByConditionOfType; the asserts take effect only when the JVM runs with
	 * assertions enabled.
	 */
	public static void main(String[] args) {
		
		ContextEObjectCondition cond = (ContextEObjectCondition)new TagCondition("tag").OR(new PluginCondition("123"));
		boolean b = cond.decidedByConditionOfType(ITagCondition.class);
		assert(!b);
		
		// Fails at once: the left TagCondition is neither a PluginCondition nor a compound, so the
		// Or returns false.
		b = cond.decidedByConditionOfType(PluginCondition.class);
		assert(!b);
		
		// Chained AND nests to the left: the outer And's left operand is the inner And, which is
		// decided by either type because an And is decided if either operand is.
		cond = (ContextEObjectCondition)new TagCondition("tag").AND(new PluginCondition("123")).AND(new TagCondition("tag").OR(new PluginCondition("123"))); 
		assert(cond.decidedByConditionOfType(ITagCondition.class) && cond.decidedByConditionOfType(PluginCondition.class));
		
		// The outer And's left operand is again Tag AND Plugin, which decides both types before
		// the Or on the right is examined.
		cond = (ContextEObjectCondition)new TagCondition("tag").AND(new PluginCondition("123")).AND(new TagCondition("tag").AND(new PluginCondition("123")).OR(new PluginCondition("123").AND(new PluginCondition("123")))); 
		assert(cond.decidedByConditionOfType(ITagCondition.class) && cond.decidedByConditionOfType(PluginCondition.class));
		
		System.out.println("Passed!");
		
	}
}
